/*
 * Shows the recycle bin's images in a three-column grid and lets the user restore, delete or empty
 * them. The shared list files is filled from the Room repository and kept current by a LiveData
 * observer, and every action loops over it, reading each item's selected and synced flags. Adapter
 * callbacks switch selection mode, which shows or hides the delete and restore buttons. Delete and
 * empty trash first ask in a dialog, then either remove rows and files on the device or, for
 * synced items when a Google account is signed in and the device is online, queue their ids as
 * FilesToBeDeleted and start DeleteFilesService. Restore runs at once for premium users and
 * otherwise only after a rewarded ad is closed.
 */
package com.lannelix.hidephotos.screens;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.adapter.RecycleBinFilesAdapter;
import com.lannelix.hidephotos.adapter.SpacesItemDecoration;
import com.lannelix.hidephotos.listeners.ActionsListener;
import com.lannelix.hidephotos.room.FilesToBeDeleted;
import com.lannelix.hidephotos.room.RecycleBinImages;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.room.TrackRecycleBinViewModel;
import com.lannelix.hidephotos.services.DeleteFilesService;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Logger;
import com.lannelix.hidephotos.utils.MyAdListener;
import com.lannelix.hidephotos.utils.RewardedInterstitialAdsUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecycleBinFilesActivity extends BaseActivity {

    /**
     * ButterKnife fills these three views during the bind call in onCreate, so they are null
     * before it runs.
     */
    @BindView(R.id.rv_deleted_images)
    RecyclerView rv_deleted_images;
    @BindView(R.id.btnRestore)
    LinearLayout btnRestore;
    @BindView(R.id.btnDelete)
    FloatingActionButton btnDelete;
    /**
     * Holds this activity so anonymous callbacks and lambdas can use it as a Context; it is set
     * before anything else in onCreate needs it.
     */
    private RecycleBinFilesActivity mCurrentActivity = null;
    /**
     * Working list shared by the grid and by every action. The loader and observer clear and
     * refill it in place rather than replacing it, so the list object handed to the adapter at
     * construction stays current. Selection lives on each item's isSelected flag, not in this
     * activity.
     */
    private List<RecycleBinImages> files;

    /**
     * Set to true when the adapter reports that selection mode has started and to false when it
     * ends.
     */
    private boolean marking = false;
    private RecycleBinFilesAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Static, so other classes can read it without an instance; onCreate sets it each time to the
     * app's internal files directory.
     */
    public static File path;

    private static final String TAG = "RecycleBin Activity";
    private boolean isReward = false;
    private TrackRecycleBinViewModel trackRecycleBinViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycle_bin_files);
        mCurrentActivity = this;
        ButterKnife.bind(this);

        // The list must exist before the loader, the observer or the adapter touch it.
        files = new ArrayList<>();

        path = getFilesDir();
        // The load and the observer are set up before initRecycleBinAdapter runs. Any exception
        // from these steps is only logged, so the adapter below is still created.
        try {
            getRecycleBinFiles();
            setUpRecycleBinFilesObserver();
            mAdapter.updateItems(files);
        } catch (Exception exception) {
            Log.e(TAG, "Exception: " + exception.toString());
        }

        // Builds the adapter over files, so the grid shows whatever the list holds at this point
        // and after later in-place refills.
        initRecycleBinAdapter();
    }

    /**
     * Getting all the images from RoomDatabase
     */
    private void getRecycleBinFiles() {
        // The result is applied only when the adapter already exists. The adapter is given the new
        // rows first, and files is then refilled with the same rows.
        RoomRepository.get().getRecycleBinFilesList(new RoomDataHandler() {
            @Override
            public void onError(String message) {
                Log.e("Error: ", message);
            }

            @Override
            public void onGetRecycleBinFilesList(List<RecycleBinImages> recycleBinImagesList) {
                if (mAdapter != null) {
                    mAdapter.updateItems(recycleBinImagesList);
                    files.clear();
                    files.addAll(recycleBinImagesList);
                }
            }
        });
    }

    /**
     * empty trash
     */
    private void emptyTrash() {
        // Walks every item, selected or not. For each one it removes the Room row through
        // RoomRepository.get() and deletes the file on disk.
        for (int i = 0; i < files.size(); i++) {
            // A synced item with no signed-in Google account clears the saved download-complete
            // flag before the item is removed.
            if (files.get(i).isSync() && GoogleSignIn.getLastSignedInAccount(mCurrentActivity) == null) {
                AppPreferences.saveIsDownloadComplete(mCurrentActivity, false);
            }
            RoomRepository.get().deleteRecycleBinFile(files.get(i), new RoomDataHandler() {
                @Override
                public void onError(String message) {
                    AppUtils.showSnackBarFailed(mCurrentActivity, message, findViewById(R.id.btnRestore));
                }

                @Override
                public void onDeleteRecycleBinFile(String message) {
                    Log.i("", message);
                }
            });
            // File.delete signals failure by returning false instead of throwing, so a missing
            // file does not stop the loop.
            new File(files.get(i).getRecycleBin_path()).delete();
        }
    }

    /**
     * Adapter for recycle bin
     */
    public void initRecycleBinAdapter() {
        // The listener is how the adapter reports taps, the start and end of selection mode, and
        // selection counts back to this screen.
        mAdapter = new RecycleBinFilesAdapter(mCurrentActivity, files, new ActionsListener() {
            @Override
            public void onItemSelected(int position) {
                // Each tap reloads the list from the repository, then shows the tapped position in
                // a toast.
                getRecycleBinFiles();
                if (files != null) {
                    AppUtils.makeToast(mCurrentActivity, "Item selected_card_bg: " + position);
                }
            }

            @Override
            public void onSelectMode(boolean mode) {
                // mode true means selection began, so the delete and restore buttons appear; false
                // hides them again.
                if (mode) {
                    marking = true;
                    btnDelete.show();
                    btnRestore.setVisibility(View.VISIBLE);
                } else {
                    btnDelete.hide();
                    btnRestore.setVisibility(View.GONE);
                    marking = false;
                }


            }

            @Override
            public void onSelectionCountChanged(int count, int total) {

            }
        });
        // Three columns, with SpacesItemDecoration given the same value.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rv_deleted_images.setLayoutManager(mLayoutManager);
        rv_deleted_images.setItemAnimator(new DefaultItemAnimator());
        rv_deleted_images.setAdapter(mAdapter);
        rv_deleted_images.addItemDecoration(new SpacesItemDecoration(3));

    }

    /**
     * ButterKnife routes clicks on these four ids to this method, and each id maps to exactly one
     * case.
     */
    @OnClick({R.id.btnDelete, R.id.btnRestore, R.id.emptyTrash, R.id.ivBack})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.btnDelete:
                showDialogDelete();
                break;
            case R.id.btnRestore:
                restoreFiles();
                break;
            case R.id.emptyTrash:
                showDialogEmptyTrash();
                break;
            case R.id.ivBack:
                onBackPressed();
                break;
        }
    }

    /**
     * deletes selected files locally
     */
    private void deleteFilesLocally() {
        // Both action buttons are hidden before the loop, whatever the loop does.
        btnDelete.hide();
        btnRestore.setVisibility(View.GONE);
        for (int i = 0; i < files.size(); i++) {
            // Only selected items are handled. Each one goes through the same steps as in
            // emptyTrash: an optional flag reset, then removal of the row and of the file.
            if (files.get(i).isSelected()) {
                if (files.get(i).isSync() && GoogleSignIn.getLastSignedInAccount(mCurrentActivity) == null) {
                    AppPreferences.saveIsDownloadComplete(mCurrentActivity, false);
                }
                RoomRepository.get().deleteRecycleBinFile(files.get(i), new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        AppUtils.showSnackBarFailed(mCurrentActivity, message, btnDelete);
                    }

                    @Override
                    public void onDeleteRecycleBinFile(String message) {
                        Log.i("", message);
                    }
                });
                new File(files.get(i).getRecycleBin_path()).delete();
            }
        }
        // Ends selection mode, as the server path does.
        mAdapter.removeSelection();
    }

    /**
     * delete file from server
     */
    private void deleteFilesFromServer() {
        // Example: A is synced and selected, B is unsynced and selected, C is not selected. A's
        // row goes through getNew() and its id is queued; B's row and file are removed through
        // get(); C is left alone.
        btnDelete.hide();
        btnRestore.setVisibility(View.GONE);
        for (int i = 0; i < files.size(); i++) {
            // For a synced, selected item, only the repository row is removed here and the file on
            // disk is not deleted. A FilesToBeDeleted record holding only its image id is inserted
            // as well.
            if (files.get(i).isSync() && files.get(i).isSelected()) {
                RoomRepository.getNew().deleteRecycleBinFile(files.get(i), new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        Log.e("Error: ", message);
                    }

                    @Override
                    public void onDeleteRecycleBinFile(String message) {

                    }
                });
                FilesToBeDeleted filesToBeDeleted = new FilesToBeDeleted();
                filesToBeDeleted.setImage_id(files.get(i).getImage_id());
                RoomRepository.getNew().insertFile(filesToBeDeleted, new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        AppUtils.showSnackBarFailed(mCurrentActivity, message, btnDelete);
                    }

                    @Override
                    public void onInsertFile(String message) {
                        Log.i(TAG, message);
                    }
                });

            } else if (files.get(i).isSelected()) {
                RoomRepository.get().deleteRecycleBinFile(files.get(i), new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        AppUtils.showSnackBarFailed(mCurrentActivity, message, btnDelete);
                    }

                    @Override
                    public void onDeleteRecycleBinFile(String message) {
                        Log.i("", message);
                    }
                });
                new File(files.get(i).getRecycleBin_path()).delete();
            }
        }
        // The service starts only when a Google account is signed in and
        // AppUtils.isNetworkAvaliable is true.
        if (GoogleSignIn.getLastSignedInAccount(mCurrentActivity) != null && AppUtils.isNetworkAvaliable()) {

            // Skips the start if DeleteFilesService is already running, so a second start is not
            // requested.
            if (!AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity)) {
                Intent intent = new Intent(mCurrentActivity, DeleteFilesService.class);
                startService(intent);
            }
        }
        mAdapter.removeSelection();

    }

    /**
     * restore the deleted/selected files
     */
    private void restoreFiles() {

        // The analytics event is logged on every tap, whether the user is premium or not.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "restoreButton");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Restore Button");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Button");
        Logger.logFireBaseSelectEvent(mCurrentActivity, bundle);

        // Premium users restore each selected item at once, and selection mode then ends.
        if (AppPreferences.isPremium(mCurrentActivity)) {
            btnRestore.setVisibility(View.GONE);
            btnDelete.hide();
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).isSelected()) {
                    AppUtils.restoreFileFromRecycleBin(mCurrentActivity, files.get(i));
                }
            }
            mAdapter.removeSelection();
        } else {
            // Non-premium users keep their selection; the dialog's buttons decide whether it is
            // restored or cleared.
            showVideoDialogPremium(getString(R.string.video_ad_pro_dialog_title), getString(R.string.video_ad_pro_dialog_text));
        }

    }

    @Override
    public void onBackPressed() {
        // While selecting, Back only clears the selection; a second press leaves the screen.
        if (mAdapter != null && mAdapter.selecting()) {
            mAdapter.removeSelection();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so the upgrade icon hides when the user returns as premium, for
        // example from SubscriptionScreen. Nothing here shows it again.
        if (AppPreferences.isPremium(mCurrentActivity)) {
            findViewById(R.id.upgradeIcon).setVisibility(View.GONE);
        }
    }

    public void setUpRecycleBinFilesObserver() {
        // ViewModelProviders.of(this) ties the ViewModel to this activity, so it survives
        // configuration changes.
        trackRecycleBinViewModel = ViewModelProviders.of(this).get(TrackRecycleBinViewModel.class);
        Observer<List<RecycleBinImages>> trackFileObserver = new Observer<List<RecycleBinImages>>() {
            @Override
            public void onChanged(@Nullable List<RecycleBinImages> recycleBinImagesList) {
                // A non-null list refills files in place and passes it to the adapter. A null list
                // only hides the restore button and leaves files as it was.
                if (recycleBinImagesList != null) {
                    files.clear();
                    files.addAll(recycleBinImagesList);
                    mAdapter.updateItems(files);
                } else {
                    btnRestore.setVisibility(View.GONE);
                }
            }
        };
        // Observing with the activity as owner means updates arrive only while it is started, and
        // the observer is removed when the activity is destroyed.
        trackRecycleBinViewModel.getRecycleBinFiles().observe(mCurrentActivity, trackFileObserver);

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Not cancelable, so it closes only through its buttons. Checking the backup box picks the
     * server path in deleteFilesFromServer; otherwise deleteFilesLocally runs.
     */
    public void showDialogDelete() {
        final Dialog dialog = new Dialog(mCurrentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.delete_fromtrash_dialog_layout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        final TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        final TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        final TextView errorTv = dialog.findViewById(R.id.errorTv);
        final ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
        final AppCompatCheckBox checkBox = dialog.findViewById(R.id.backupCheck);
        final ImageView thumb = dialog.findViewById(R.id.thumbIV);
        // With no signed-in account, the box is forced back to unchecked. Because a CompoundButton
        // fires this listener only on a change of state, the nested setChecked(false) calls it
        // once more and then stops.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (GoogleSignIn.getLastSignedInAccount(mCurrentActivity) == null) {
                checkBox.setChecked(false);
                errorTv.setVisibility(View.VISIBLE);
                yesBtn.setText("Delete Locally");
            }
        });

        cancelBtn.setOnClickListener(view -> dialog.dismiss());

        yesBtn.setOnClickListener(view -> {
            // Server deletion needs both the checked box and a signed-in account; any other
            // combination deletes locally.
            if (checkBox.isChecked() && GoogleSignIn.getLastSignedInAccount(mCurrentActivity) != null) {
                // The dialog goes on only if either the network check or the Wi-Fi check passes.
                // Otherwise a snackbar is shown and nothing is deleted.
                if (AppUtils.isNetworkAvaliable() || AppUtils.isWifiAvaliable()) {
                    cancelBtn.setVisibility(View.GONE);
                    yesBtn.setVisibility(View.GONE);
                    thumb.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    deleteFilesFromServer();
                } else {
                    AppUtils.showSnackBarFailed(mCurrentActivity, "Please connect to internet", btnDelete);
                }
            } else {
                deleteFilesLocally();
            }
            // Dismissed in every branch, including the offline snackbar; in that case the
            // selection is kept.
            dialog.dismiss();
        });

        // A dialog is not shown for an activity that is already finishing.
        if (!mCurrentActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Uses the same layout and checkbox rules as showDialogDelete, but applies to every item
     * instead of the selected ones.
     */
    public void showDialogEmptyTrash() {
        final Dialog dialog = new Dialog(mCurrentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.delete_fromtrash_dialog_layout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        final TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        final TextView yesBtn = dialog.findViewById(R.id.yesBtn);
        final TextView errorTv = dialog.findViewById(R.id.errorTv);
        final ProgressBar progressBar = dialog.findViewById(R.id.progress_bar);
        final AppCompatCheckBox checkBox = dialog.findViewById(R.id.backupCheck);
        final ImageView thumb = dialog.findViewById(R.id.thumbIV);
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (GoogleSignIn.getLastSignedInAccount(mCurrentActivity) == null) {
                checkBox.setChecked(false);
                errorTv.setVisibility(View.VISIBLE);
                yesBtn.setText("Delete Locally");
            }
        });

        cancelBtn.setOnClickListener(view -> dialog.dismiss());

        yesBtn.setOnClickListener(view -> {
            if (checkBox.isChecked() && GoogleSignIn.getLastSignedInAccount(mCurrentActivity) != null) {
                if (AppUtils.isNetworkAvaliable() || AppUtils.isWifiAvaliable()) {
                    cancelBtn.setVisibility(View.GONE);
                    yesBtn.setVisibility(View.GONE);
                    thumb.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                    emptyTrashWithBackup();
                } else {
                    AppUtils.showSnackBarFailed(mCurrentActivity, "Please connect to internet", findViewById(R.id.btnRestore));
                }
            } else {
                // Without backup, every item's row and file are removed on the device through
                // emptyTrash.
                emptyTrash();
            }
            dialog.dismiss();
            // The action buttons are hidden after every outcome, including the offline snackbar.
            btnDelete.hide();
            btnRestore.setVisibility(View.GONE);
        });

        if (!mCurrentActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same split as deleteFilesFromServer, but over every item with no selection check. Synced
     * items are queued as FilesToBeDeleted, and unsynced items lose their row and their file.
     */
    private void emptyTrashWithBackup() {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).isSync()) {
                RoomRepository.getNew().deleteRecycleBinFile(files.get(i), new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        // Logs a fixed text; the message the repository passes in is not used.
                        Log.e("Error: ", "Something Went Wrong");
                    }

                    @Override
                    public void onDeleteRecycleBinFile(String message) {

                    }
                });
                FilesToBeDeleted filesToBeDeleted = new FilesToBeDeleted();
                filesToBeDeleted.setImage_id(files.get(i).getImage_id());
                RoomRepository.getNew().insertFile(filesToBeDeleted, new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        AppUtils.showSnackBarFailed(mCurrentActivity, message, findViewById(R.id.btnRestore));
                    }

                    @Override
                    public void onInsertFile(String message) {
                        Log.i(TAG, message);
                    }
                });

            } else {
                RoomRepository.get().deleteRecycleBinFile(files.get(i), new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        AppUtils.showSnackBarFailed(mCurrentActivity, message, findViewById(R.id.btnRestore));
                    }

                    @Override
                    public void onDeleteRecycleBinFile(String message) {
                        Log.i("", message);
                    }
                });
                new File(files.get(i).getRecycleBin_path()).delete();
            }
        }
        // Starts DeleteFilesService under the same conditions as deleteFilesFromServer, only if it
        // is not already running.
        if (GoogleSignIn.getLastSignedInAccount(mCurrentActivity) != null && AppUtils.isNetworkAvaliable()) {

            if (!AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity)) {
                Intent intent = new Intent(mCurrentActivity, DeleteFilesService.class);
                startService(intent);
            }
        }
    }

    /**
     * video ad pop up
     */
    public void showVideoDialogPremium(String title, String text) {
        // Offers the restore feature to non-premium users in three ways: cancel, purchase, or
        // watch an ad.
        final Dialog dialog = new Dialog(mCurrentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.profeature_video_dialog_layout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        final TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        final TextView tryForFreeBtn = dialog.findViewById(R.id.tryForFreeBtn);
        final TextView watchVideoBtn = dialog.findViewById(R.id.watchVideoBtn);
        final TextView titleTv = dialog.findViewById(R.id.pro_dialog_titleTv);
        final TextView textTv = dialog.findViewById(R.id.pro_dialog_textTv);
        titleTv.setText(title);
        textTv.setText(text);


        // Cancel drops the selection and hides both action buttons, so nothing is restored.
        cancelBtn.setOnClickListener(view -> {
            dialog.dismiss();
            mAdapter.removeSelection();
            btnRestore.setVisibility(View.GONE);
            btnDelete.hide();
        });

        // Logs the purchase tap, ends selection mode, then opens SubscriptionScreen; nothing is
        // restored here.
        tryForFreeBtn.setOnClickListener(view -> {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "tryForFreeBtn");
            bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Purchase Button");
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Button");
            Logger.logFireBaseSelectEvent(mCurrentActivity, bundle);

            dialog.dismiss();
            mAdapter.removeSelection();
            btnRestore.setVisibility(View.GONE);
            btnDelete.hide();
            Intent intent = new Intent(mCurrentActivity, SubscriptionScreen.class);
            startActivity(intent);
        });

        // The dialog closes before the ad is shown. Restoring happens only in onAdClosed.
        watchVideoBtn.setOnClickListener(view -> {
            dialog.dismiss();
            RewardedInterstitialAdsUtils.getInstance().showRewardedAd(false, mCurrentActivity, new MyAdListener() {
                @Override
                public void onAdClosed() {
                    dialog.dismiss();
                    btnRestore.setVisibility(View.GONE);
                    btnDelete.hide();
                    // Reads the selection flags at the moment the ad closes and restores each
                    // selected item as in restoreFiles, then ends selection mode.
                    for (int i = 0; i < files.size(); i++) {
                        if (files.get(i).isSelected()) {
                            AppUtils.restoreFileFromRecycleBin(mCurrentActivity, files.get(i));
                        }
                    }
                    mAdapter.removeSelection();
                }
            });
        });

        if (!mCurrentActivity.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Builds a non-cancelable dialog from rewardedvideo_dialog_layout with the given text in
     * watchVideoTextTv; the cancel button dismisses it.
     */
    public void showRewardedDialog(String title) {
        final Dialog dialog = new Dialog(mCurrentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.rewardedvideo_dialog_layout);
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        final TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        final TextView watchVideoBtn = dialog.findViewById(R.id.watchVideoBtn);
        final TextView textTv = dialog.findViewById(R.id.watchVideoTextTv);
        textTv.setText(title);


        cancelBtn.setOnClickListener(view -> dialog.dismiss());

        watchVideoBtn.setOnClickListener(view -> {
        });

        if (!mCurrentActivity.isFinishing()) {
            dialog.show();
        }
    }
}

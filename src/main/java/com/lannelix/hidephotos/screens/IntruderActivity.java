/*
 * Lists the pictures in the intruder folder, lets the user turn the intruder selfie on or off,
 * lets them pick an attempt count from 1 to 5, and deletes the pictures they select. onCreate
 * binds the views, fills the switch and count from AppPreferences and, with camera permission,
 * calls getFiles, which hands any files to initAdapter to build an ImagesAdapter. The adapter
 * reports selection changes to actionsListener, which shows the trash button and the count;
 * tapping trash leads to showDeleteDialog. Turning the switch on without camera permission asks
 * for it, and onRequestPermissionsResult then saves the setting and reloads the list.
 */
package com.lannelix.hidephotos.screens;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.adapter.ImagesAdapter;
import com.lannelix.hidephotos.listeners.ActionsListener;
import com.lannelix.hidephotos.models.ImageModel;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.BannerAdView;
import com.lannelix.hidephotos.utils.Constants;
import com.lannelix.hidephotos.utils.Dialogs;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class IntruderActivity extends BaseActivity {

    /**
     * Package-visible rather than private because IntruderActivity_ViewBinding assigns these
     * fields directly when ButterKnife.bind runs.
     */
    @BindView(R.id.swIntruder)
    SwitchCompat swIntruder;

    @BindView(R.id.tvAttempts)
    TextView tvAttempts;

    @BindView(R.id.llNoIntruders)
    LinearLayout llNoIntruders;

    @BindView(R.id.rvPictures)
    RecyclerView rvPictures;

    @BindView(R.id.flList)
    LinearLayout flList;

    @BindView(R.id.trashNotiTv)
    TextView trashNotiTv;

    @BindView(R.id.deleteIV)
    ImageView deleteIV;

    @BindView(R.id.trashBtn)
    FrameLayout trashBtn;

    private ActionMode actionMode;
    /**
     * Null until initAdapter runs, which happens only when the intruder folder holds at least one
     * file.
     */
    private ImagesAdapter mAdapter;
    private boolean isSelecting;
    /**
     * Always this; kept so that anonymous listeners can pass the activity where their own this
     * would be the listener.
     */
    private IntruderActivity mCurrentActivity;

    BannerAdView bannerAdView;
    /**
     * Mirrors the adapter's select mode as reported to actionsListener, while isSelecting is
     * flipped by startSelection.
     */
    private boolean selecting;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intruder);
        mCurrentActivity = this;

        // Must run before any bound field is touched, as those views stay null until the binding
        // fills them.
        ButterKnife.bind(this);
        tvAttempts.setText(String.valueOf(AppPreferences.getSelfieAttempts()));
        swIntruder.setChecked(AppPreferences.isIntruderSelfieEnabled());

        AppPreferences.setLastSelfieViewed(true);

        swIntruder.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The listener also fires on setChecked calls, such as the reset after a denied
            // permission; only a press by the user should change the saved setting.
            if (!swIntruder.isPressed())
                return;
            // Turning on without camera permission asks for it instead of saving, and
            // onRequestPermissionsResult writes the preference on a grant; turning off is always
            // saved.
            if (!AppUtils.hasCameraPermission() && isChecked) {
                AppUtils.requestCameraPermission(mCurrentActivity);
            } else {
                AppPreferences.setIntruderSelfie(isChecked);
            }
        });

        if (AppUtils.hasCameraPermission()) {
            llNoIntruders.setVisibility(View.VISIBLE);
            getFiles();
        } else {
            llNoIntruders.setVisibility(View.VISIBLE);
        }

        bannerAdView = new BannerAdView(this);
        bannerAdView.initBannerAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerAdView.destroyBannerAd();
    }

    /**
     * Offers the values 1 to 5 as a single-choice list; the tapped row index maps to its value, so
     * which = 2 stores 3 in AppPreferences and shows "3".
     */
    private void showAttemptsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mCurrentActivity);
        final ArrayAdapter<Integer> arrayAdapter = new ArrayAdapter<>(mCurrentActivity, android.R.layout.select_dialog_singlechoice);

        arrayAdapter.add(1);
        arrayAdapter.add(2);
        arrayAdapter.add(3);
        arrayAdapter.add(4);
        arrayAdapter.add(5);
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AppPreferences.setSelfieAttempts(arrayAdapter.getItem(which));
                tvAttempts.setText(arrayAdapter.getItem(which) + "");
            }
        });

        builder.show();
    }

    /**
     * listFiles returns null when the path is not a readable directory, so a missing folder and an
     * empty one both end in the empty state.
     */
    private void getFiles() {
        File rootFile = new File(Constants.INTRUDER_PATH);

        File[] imageFiles = rootFile.listFiles();

        if (imageFiles != null && imageFiles.length > 0) {
            llNoIntruders.setVisibility(View.GONE);
            initAdapter(imageFiles);
        } else {
            showNoIntruders();
        }
    }

    private void showNoIntruders() {
        flList.setVisibility(View.GONE);
        llNoIntruders.setVisibility(View.VISIBLE);
    }

    /**
     * Builds one ImageModel per file, orders the list and installs a new ImagesAdapter, so a
     * second call, as after a permission grant, replaces the earlier one.
     */
    private void initAdapter(File[] imageFiles) {
        rvPictures.setVisibility(View.VISIBLE);
        ArrayList<ImageModel> imageList = new ArrayList<>(imageFiles.length);
        for (File imageFile : imageFiles) {
            ImageModel imageModel = new ImageModel(imageFile.getPath());
            imageModel.setName(imageFile.getName());

            // The file name before the extension is the capture time; a file named otherwise
            // takes the time it was last written.
            long timestamp;
            // For 12345.jpg the text before the first dot parses to 12345. With no dot, indexOf
            // gives -1 and substring throws; with letters, as in img.jpg, parsing throws; both
            // fall back to lastModified.
            try {
                timestamp = Long.parseLong(imageFile.getName().substring(0, imageFile.getName().indexOf(".")));
            } catch (NumberFormatException | StringIndexOutOfBoundsException e) {
                timestamp = imageFile.lastModified();
            }
            imageModel.setTimeStamp(timestamp);

            imageList.add(imageModel);
        }

        // Sorts by ImageModel's own ordering and then reverses it, so the list shows that ordering
        // back to front.
        Collections.sort(imageList);
        Collections.reverse(imageList);

        mAdapter = new ImagesAdapter(mCurrentActivity);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mCurrentActivity);
        rvPictures.setLayoutManager(layoutManager);
        rvPictures.setAdapter(mAdapter);
        mAdapter.updateData(imageList);

        mAdapter.setActionsListener(actionsListener);
    }

    /**
     * Called by the debounced listeners that IntruderActivity_ViewBinding puts on these three
     * views.
     */
    @OnClick({R.id.ivBack, R.id.rlAttempts, R.id.trashBtn})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.trashBtn:
                showDeleteDialog();
                break;
            case R.id.rlAttempts:
                showAttemptsDialog();
                break;
            default:
                break;
        }
    }

    private void showDeleteDialog() {
        Dialogs.INSTANCE.showConfirmationDialog(mCurrentActivity, "Warning!", "Are you sure to delete pictures?", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The files are removed from disk using the selection as it stands, before the
                // adapter drops those items from its list.
                AppUtils.deleteFile(mAdapter.getSelectedItems());
                mAdapter.deleteSelected();
                if (mAdapter.getItemCount() == 0) {
                    showNoIntruders();
                }
                Dialogs.INSTANCE.dismissDialog();
            }
        });

    }

    private void startSelection() {
        isSelecting = !isSelecting;
        mAdapter.toggleSelection(isSelecting);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 4 is handled. A grant turns the intruder selfie on and reloads the
        // list. A denial turns the switch back off, as the preference stayed off.
        if (requestCode == Constants.RC_CAMERA_PERMISSION_CODE) {
            // An empty grantResults counts as a denial.
            if (grantResults.length > 0 && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                AppUtils.toastDebug("Permission Granted");
                AppPreferences.setIntruderSelfie(true);
                getFiles();
            } else {
                // This uncheck is programmatic, so the isPressed guard keeps the switch listener
                // from saving anything.
                swIntruder.setChecked(false);
            }
        }
    }

    /**
     * Receives selection events from mAdapter: the selected count goes to trashNotiTv, and the
     * trash button is shown only while select mode is on.
     */
    private ActionsListener actionsListener = new ActionsListener() {
    public void onSelectionCountChanged(int count, int total) {
        trashNotiTv.setText(String.valueOf(count));
    }

    public void onSelectMode(boolean isSelectionModeEnabled) {
        selecting = isSelectionModeEnabled;
        if (selecting) {
            trashBtn.setVisibility(View.VISIBLE);
        } else {
            trashBtn.setVisibility(View.GONE);
        }
    }

    public void onItemSelected(int position) {

    }
};



}

/*
 * Shows the albums as a two-column grid fed by Room LiveData, and imports gallery or camera picks
 * by copying each into a folder named after the target album under the app's files directory and
 * inserting one ImageFiles record per pick. A speed-dial menu of three floating buttons opens
 * album creation, the gallery picker and the camera. onActivityResult then chooses the target
 * album and either saves and uploads the picks or, past the free file limit, opens a dialog whose
 * buttons save them locally or upload only the first after a rewarded ad. Each onResume re-reads
 * the signed-in Google account, re-attaches the LiveData observers and re-registers three local
 * broadcast receivers (download, delete, upload), each of which refreshes the cloud icon and
 * progress bar through updateLoadingBar. The album list, its adapter and the current instance sit
 * in static fields that each onCreate replaces.
 */
package com.lannelix.hidephotos.screens;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.adapter.AlbumAdapter;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.room.TrackAlbumViewModel;
import com.lannelix.hidephotos.room.TrackImageViewModel;
import com.lannelix.hidephotos.room.TrackRecycleBinViewModel;
import com.lannelix.hidephotos.services.DeleteFilesService;
import com.lannelix.hidephotos.services.DownloadService;
import com.lannelix.hidephotos.services.UploadFileService;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.BannerAdView;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.Logger;
import com.lannelix.hidephotos.utils.MyAdListener;
import com.lannelix.hidephotos.utils.RewardedInterstitialAdsUtils;
import com.lannelix.hidephotos.utils.StackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MainAlbumsActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "MainAlbumsActivity";
    /**
     * Static, so it is shared by every instance; onCreate builds a new one each time, and the
     * album observer pushes every change into it through updateItems.
     */
    private static AlbumAdapter albumsAdapter;
    @BindView(R.id.albumsRv)
    RecyclerView recyclerView;
    @BindView(R.id.fabstart)
    FloatingActionButton fabstart;
    @BindView(R.id.fab1)
    FloatingActionButton fab1;
    @BindView(R.id.fab2)
    FloatingActionButton fab2;
    @BindView(R.id.fab3)
    FloatingActionButton fab3;
    @BindView(R.id.fab1_tv)
    TextView fab1_tv;
    @BindView(R.id.fab2_tv)
    TextView fab2_tv;
    @BindView(R.id.fab3_tv)
    TextView fab3_tv;
    @BindView(R.id.fab1_layout)
    LinearLayout fab1_layout;
    @BindView(R.id.fab2_layout)
    LinearLayout fab2_layout;
    @BindView(R.id.fab3_layout)
    LinearLayout fab3_layout;
    @BindView(R.id.overlay)
    View overlay;
    @BindView(R.id.cloudBtn)
    ImageView cloudBtn;
    @BindView(R.id.loadingBar)
    ProgressBar loadingBar;
    private TrackRecycleBinViewModel trackRecycleBinViewModel;
    /**
     * Target album for the current import, chosen in onActivityResult and read later by
     * performLockOperation and by the dialog paths (uploadFirstImage, saveFilesLocally), so those
     * only work after that choice has been made.
     */
    private Albums album;
    private BroadcastReceiver downloadReciever, deleteReciever, uploadReciever;
    /**
     * True while the speed-dial menu is open; every path that calls setReverseAnimation sets it to
     * false, so the next fabstart tap opens the menu again.
     */
    private Boolean isFabOpen = false;
    /**
     * Set in onCreate and used as the Context for preferences, dialogs, services, receivers and
     * LiveData owners; being static, it names the most recently created instance.
     */
    private static MainAlbumsActivity mCurrentActivity;
    /**
     * The same list object handed to the adapter in onCreate; the album observer refills it in
     * place, and onActivityResult scans it to pick the import target.
     */
    private static ArrayList<Albums> albums;
    /**
     * Rebuilt by each import path just before its batch insert, so it holds the records of the
     * latest batch only.
     */
    private ArrayList<ImageFiles> imageFilesList;
    private TrackAlbumViewModel mAlbumsViewModel;
    private TrackImageViewModel trackImageViewModel;
    private View LAST_CLICK_VIEW;
    /**
     * Refreshed on every onResume; null means no Google account is signed in, which sends the
     * cloud button to the connect screen and keeps the loading bar hidden.
     */
    private GoogleSignInAccount account;
    /**
     * Set to false when the user leaves through the rate dialog's second button, so later back
     * presses on this instance skip the dialog.
     */
    private boolean isRateUs = true;
    BannerAdView bannerAdView;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        bannerAdView.destroyBannerAd();

        // Receivers are registered through App.getInstance() but unregistered here through the
        // activity; LocalBroadcastManager.getInstance keeps one manager per process built from the
        // application context, so both calls reach the same manager.
        if (deleteReciever != null) {
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(deleteReciever);
        }
        if (downloadReciever != null) {
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(downloadReciever);
        }

        if (uploadReciever != null) {
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(uploadReciever);
        }
    }

    @Override
    public void onBackPressed() {
        // Back has three tiers: close the open menu, show the rate dialog, or leave. The dialog
        // appears only while the stored counter is 0, and every press that shows it or leaves adds
        // one, with 4 reset to 0. Trace: press 1 at 0 shows the dialog and stores 1; presses 2, 3
        // and 4 leave and store 2, 3, then 4, which becomes 0; press 5 shows the dialog again if
        // the layout is still allowed.
        if (isFabOpen) {
            isFabOpen = false;
            setReverseAnimation();
        } else if (isRateUs && AppPreferences.isShowRateUsLayout(mCurrentActivity) && AppPreferences.getShowRateUslimit(mCurrentActivity) == 0) {
            // The dialog is skipped while the activity is finishing, but the counter below still
            // advances.
            if (!mCurrentActivity.isFinishing()) {
                showEvaluateDialog();
            }
            AppPreferences.setRateUsLimit(mCurrentActivity, AppPreferences.getShowRateUslimit(mCurrentActivity) + 1);
        } else {
            super.onBackPressed();
            AppPreferences.setRateUsLimit(mCurrentActivity, AppPreferences.getShowRateUslimit(mCurrentActivity) + 1);

            if (AppPreferences.getShowRateUslimit(mCurrentActivity) == 4) {
                AppPreferences.setRateUsLimit(mCurrentActivity, 0);
            }
        }
    }

    /**
     * The first button records never-show and opens the rating flow through StackManager without
     * leaving; the second clears isRateUs and runs the default back action straight through the
     * superclass, which skips this class's counter handling.
     */
    private void showEvaluateDialog() {
        Dialogs.INSTANCE.showRateUsDialog(mCurrentActivity, view -> {
            Dialogs.INSTANCE.dismissDialog();
            AppPreferences.saveNeverShowRateUsLayout(mCurrentActivity);
            StackManager.rateUs(mCurrentActivity);
        }, view -> {
            Dialogs.INSTANCE.dismissDialog();
            isRateUs = false;
            MainAlbumsActivity.super.onBackPressed();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainalbum);
        ButterKnife.bind(this);
        // Must come before every line below that reads mCurrentActivity, including the adapter and
        // layout manager construction.
        mCurrentActivity = MainAlbumsActivity.this;

        // Starts empty; the album observer attached in onResume fills it.
        albums = new ArrayList<>();

        recyclerView.setLayoutManager(new GridLayoutManager(mCurrentActivity, 2));
        albumsAdapter = new AlbumAdapter(mCurrentActivity, albums);
        recyclerView.setAdapter(albumsAdapter);
        recyclerView.setNestedScrollingEnabled(false);

        fab1.setOnClickListener(this);
        fab2.setOnClickListener(this);
        fab3.setOnClickListener(this);
        fabstart.setOnClickListener(this);
        overlay.setOnClickListener(this);


        //initializing banner add
        bannerAdView = new BannerAdView(this);
        bannerAdView.initBannerAd();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fabstart:
                // The main button toggles the menu: open plays the forward animation, closed plays
                // the reverse.
                if (isFabOpen) {
                    isFabOpen = false;
                    setReverseAnimation();
                } else {
                    isFabOpen = true;
                    setForwardAnimation();
                }

                break;
            // Each menu item runs its action and closes the menu, clearing isFabOpen so the next
            // fabstart tap reopens it.
            case R.id.fab1:
                showCreateAlbumDialog();
                isFabOpen = false;
                setReverseAnimation();

                break;
            case R.id.fab2:
                isFabOpen = false;
                pickImage();
                setReverseAnimation();
                break;
            case R.id.fab3:
                isFabOpen = false;
                captureCameraImage();
                setReverseAnimation();
                break;
            case R.id.overlay:
                isFabOpen = false;
                setReverseAnimation();

                break;
            case R.id.ivBack:
                StackManager.startDashBoardActivity(mCurrentActivity);

                break;
            // With no signed-in account the button opens the Drive connection screen, otherwise
            // the backup screen; account is the value read in the last onResume.
            case R.id.cloudBtn:
                if (account == null) {
                    startActivity(new Intent(mCurrentActivity, ConnectGoogleDrive.class));

                } else {
                    startActivity(new Intent(mCurrentActivity, BackUpActivity.class));
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read first because updateLoadingBar below shows progress only for a signed-in account.
        account = GoogleSignIn.getLastSignedInAccount(this);


        // Starts the delete service only on Wi-Fi, with at least one deletable image, when
        // AppUtils allows deleting, and when the service is not already running, so repeated
        // resumes do not start it twice.
        if (AppUtils.isWifiAvaliable() && Repository.INSTANCE.countDeleteableImages() > 0 && AppUtils.canDelete(mCurrentActivity) && !AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity)) {
            startService(new Intent(mCurrentActivity, DeleteFilesService.class));
        }
        // Observers and receivers are set up again on each resume; updateLoadingBar runs last so
        // the icon reflects the account read above.
        setUpAlbumsObserver();
        setUpImagesObserver();
        registerDownloadReviever();
        registerDeleteReviever();
        registerUploadReviever();
        updateLoadingBar();

    }


    public void showCreateAlbumDialog() {

        // Created without builder buttons; the layout's own close and ok buttons decide when it is
        // dismissed.
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.create_album_dialog, null);
        final EditText albumName = dialogLayout.findViewById(R.id.albumNameEtv);


        Button close = dialogLayout.findViewById(R.id.button_close);
        Button save = dialogLayout.findViewById(R.id.button_ok);

        save.setOnClickListener(view -> {
            String name = albumName.getText().toString();
            // Only the empty string is rejected, keeping the dialog open with an error on the
            // field; any other text, including spaces only, creates the album through
            // AppUtils.createAlbum and closes the dialog.
            if (name == null || name.equalsIgnoreCase("")) {
                albumName.setError("Please enter album name");
            } else {
                Albums newAlbum = new Albums();
                newAlbum.setAlbum_name(name);

                AppUtils.createAlbum(newAlbum, mCurrentActivity);

                dialog.dismiss();
            }
        });

        close.setOnClickListener(view -> dialog.dismiss());

        dialog.setView(dialogLayout);
        dialog.show();


    }

    /**
     * Opens the menu: the main button switches to the close icon on white, labels and item rows
     * appear, and the overlay shows to catch outside taps. Rotation targets are absolute: fabstart
     * turns to 90 degrees and each item to 360 with durations of 180, 200 and 220 ms, giving a
     * staggered spin.
     */
    private void setForwardAnimation() {
        fabstart.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
        fabstart.setImageResource(R.mipmap.no);

        fab1_tv.setVisibility(View.VISIBLE);
        fab2_tv.setVisibility(View.VISIBLE);
        fab3_tv.setVisibility(View.VISIBLE);
        fab1_layout.setVisibility(View.VISIBLE);
        fab2_layout.setVisibility(View.VISIBLE);
        fab3_layout.setVisibility(View.VISIBLE);
        fabstart.animate().withLayer().rotation(90f);
        fab1.animate().withLayer().setDuration(180).rotation(360f);
        fab2.animate().withLayer().setDuration(200).rotation(360f);
        fab3.animate().withLayer().setDuration(220).rotation(360f);

        overlay.setVisibility(View.VISIBLE);
    }

    /**
     * Closing restores the plus icon and blue tint, hides labels, rows and overlay, and resets row
     * translation. Items rotate to -360 degrees, so after a first open to 360 each close spans 720
     * degrees, and each later open spans 720 degrees back.
     */
    private void setReverseAnimation() {

        fabstart.setImageResource(R.mipmap.plus);
        fabstart.setBackgroundTintList(getApplicationContext().getResources().getColorStateList(R.color.blue_tint));
        fab1_tv.setVisibility(View.GONE);
        fab2_tv.setVisibility(View.GONE);
        fab3_tv.setVisibility(View.GONE);
        setVisibilityGone();
        fab1_layout.animate().translationY(0).withLayer().setDuration(200);
        fab2_layout.animate().translationY(0).withLayer().setDuration(220);
        fab3_layout.animate().translationY(0).withLayer().setDuration(250);

        fabstart.animate().withLayer().rotation(0);
        fab1.animate().setDuration(180).rotation(-360f);
        fab2.animate().setDuration(200).rotation(-360f);
        fab3.animate().setDuration(220).rotation(-360f);

        overlay.setVisibility(View.GONE);
    }

    private void setVisibilityGone() {
        // new Handler() binds to the calling thread's looper, the main thread here, so the rows
        // are hidden 10 ms after the close starts, before their 200 to 250 ms translations finish.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fab1_layout.setVisibility(View.GONE);
                fab2_layout.setVisibility(View.GONE);
                fab3_layout.setVisibility(View.GONE);
            }
        }, 10);
    }

    /**
     * Gallery picker in folder mode, with no in-picker camera, videos allowed and at most 10
     * items; the picks come back through onActivityResult.
     */
    public void pickImage() {
        ImagePicker.create(this)
                .folderMode(true)
                .showCamera(false)
                .includeVideo(true)
                .limit(10)
                .theme(R.style.ImagePickerTheme)
                .toolbarFolderTitle("Import from gallery")
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, final Intent data) {
        // shouldHandle accepts only picker results, from the gallery or the camera-only picker, so
        // any other result goes straight to the superclass call at the end.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {

            List<Image> images = ImagePicker.getImages(data);

            ImagePicker.getFirstImageOrNull(data);

            // Chooses the target album. An entry named "Main Album", case-insensitive, wins and
            // stops the loop; each earlier non-matching entry sets album to index 0 in the
            // meantime. Result: Main Album if present, otherwise the first album. With an empty
            // list the loop does not run and album keeps its earlier value, null on the first
            // import.
            for (Albums entry : MainAlbumsActivity.albums) {
                if (entry != null && entry.getAlbum_name().equalsIgnoreCase("Main Album")) {
                    album = entry;
                    break;
                }
                album = MainAlbumsActivity.albums.get(0);
            }

            if (images != null && album != null) {

                // Counts stored files, images still uploading and this batch. Example: 18 stored,
                // 1 uploading and 3 picked give 22; with a limit of 20, a non-premium user gets
                // the limit dialog and nothing is saved until one of its buttons is pressed.
                int totalFiles = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true) + images.size();
                imageFilesList = new ArrayList<>();

                // Premium users always take the save branch, whatever the total.
                if (totalFiles > AppPreferences.getLimit(mCurrentActivity) && !AppPreferences.isPremium(mCurrentActivity)) {
                    //not save image show the premium dialog

                    showLimitReachDialog(images, getString(R.string.video_ad_premium_dialog_title), getString(R.string.video_ad_premium_dialog_text));

                } else {
                    //save image and show normal stuff

                    for (int i = 0; i < images.size(); i++) {
                        // Null picks or paths are skipped, but i still advances, so each skipped
                        // pick leaves a gap in the ids assigned below.
                        if (images.get(i) != null && images.get(i).getPath() != null) {

                            // Copies the source into <files>/<album name>; a failed copy is only
                            // printed, and the record below is still built pointing at the
                            // destination path.
                            performLockOperation(images.get(i).getPath());
                            File oldFile = new File(images.get(i).getPath());
                            // The stored path is the album folder joined with the source file
                            // name, the same place performLockOperation copies to; two picks with
                            // the same name in one album map to the same path.
                            File file = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), oldFile.getName());

                            ImageFiles imageFiles = new ImageFiles();
                            imageFiles.setAlbumName(album.getAlbum_name());
                            imageFiles.setSelected(false);
                            imageFiles.setPath(file.getPath());
                            imageFiles.setName(file.getName());
                            imageFiles.setSync(false);
                            imageFiles.setUnSyncronizing(false);
                            imageFiles.setAlbumId(album.getId());
                            // Ids continue from the current image count: with 5 images stored and
                            // 3 picks, the records get 6, 7 and 8.
                            imageFiles.setId(Repository.INSTANCE.countImages() + (i + 1));

                            // Marks the record as uploading only when AppUtils allows uploads;
                            // otherwise it is kept local with the flag false.
                            if (AppUtils.canUpload(mCurrentActivity)) {
                                imageFiles.setSyncronizing(true);
                            } else if (!AppUtils.canUpload(mCurrentActivity)) {
                                imageFiles.setSyncronizing(false);
                            }

                            imageFilesList.add(imageFiles);
                        }
                    }

                    // The insert reports the generated ids through onGetImagesIdsList, which hands
                    // all of them to startUploading and refreshes the icon; on error only a log
                    // line is written.
                    RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {
                        @Override
                        public void onError(String error) {
                            Log.e(TAG, error);
                        }

                        @Override
                        public void onGetImagesIdsList(List<Long> idList) {
                            AppUtils.startUploading(mCurrentActivity, idList);
                            updateLoadingBar();
                        }
                    });
                }

            } else {
                // Reached when the picker returned no list or there is no target album.
                AppUtils.showSnackBarFailed(mCurrentActivity, "No photo imported", fab2);
            }
        }
        // Forwarded for every result, handled or not, so the superclass still sees it.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void performLockOperation(String filePath) {
        // Does nothing without a path or a target album; any exception from the copy is printed
        // and swallowed, so callers go on to insert a record anyway.
        if (filePath != null && album != null) {
            try {
                AppUtils.copyFileOrDirectory(mCurrentActivity, filePath, getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), album);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void captureCameraImage() {
        // Camera capture; its result comes back through onActivityResult like gallery picks.
        ImagePicker.cameraOnly().start(this);
    }


    //Observers
    public void setUpAlbumsObserver() {
        // ViewModelProviders.of(this) returns the same TrackAlbumViewModel across resumes of this
        // instance, and each call attaches another new observer bound to this activity's
        // lifecycle.
        mAlbumsViewModel = ViewModelProviders.of(this).get(TrackAlbumViewModel.class);

        Observer<List<Albums>> observer = new Observer<List<Albums>>() {
            @Override
            public void onChanged(@Nullable List<Albums> albumsList) {
                // The shared list is refilled in place so the adapter and onActivityResult keep
                // seeing the same object; a null list leaves the albums already shown.
                if (albumsList != null) {
                    albums.clear();
                    albums.addAll(albumsList);
                    moveMainAlbumToFirstPosition(albums);
                } else {
                    Log.i(TAG, "Size is: " + "No Data");
                }
            }
        };
        mAlbumsViewModel.getAlbumsLiveData().observe(mCurrentActivity, observer);
    }

    /**
     * Moves each album named "Main Album" to index 0. The entries before it shift right by one, so
     * the next index holds an already checked album and none is visited twice; with two matches
     * the later one ends up first. The reordered list is then pushed to the adapter.
     */
    private void moveMainAlbumToFirstPosition(List<Albums> albums) {
        for (int x = 0; x < albums.size(); x++) {
            if (albums.get(x).getAlbum_name().equalsIgnoreCase("Main Album")) {
                Albums album = albums.get(x);
                albums.remove(x);
                albums.add(0, album);
            }
        }
        albumsAdapter.updateItems(albums);
    }

    public void setUpImagesObserver() {
        trackImageViewModel = ViewModelProviders.of(this).get(TrackImageViewModel.class);

        Observer<List<ImageFiles>> observer = new Observer<List<ImageFiles>>() {
            @Override
            public void onChanged(@Nullable List<ImageFiles> imageFilesList) {
                // The album list itself is not changed here; it is pushed back to the adapter so
                // the grid redraws whenever the image data changes.
                if (imageFilesList != null) {
                    if (albums != null) {
                        albumsAdapter.updateItems(albums);
                    }
                } else {
                    Log.i(TAG, "Size is: " + "No Data");
                }
            }
        };
        trackImageViewModel.getImageList().observe(mCurrentActivity, observer);
    }


    public void registerDownloadReviever() {

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("download");

        // The previous resume's receiver goes first: one stays registered, and the field names it.
        if (downloadReciever != null) {
            // Registering through App.getInstance() and unregistering through the activity reach
            // the same manager, since LocalBroadcastManager keeps a single instance per process.
            LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(downloadReciever);
        }
        downloadReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each receiver unregisters itself after its first broadcast, whatever the action.
                // onResume replaces it with a new one each time, so the bar refreshes at most once
                // per resume and per action.
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("download")) {
                        updateLoadingBar();
                    }
                    if (downloadReciever != null) {
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(downloadReciever);
                    }
                }

            }
        };
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(downloadReciever, intentFilter);
    }

    public void registerDeleteReviever() {

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("delete");

        // Same replace-then-register pattern as the download receiver, so only the latest delete
        // receiver stays registered.
        if (deleteReciever != null) {
            LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(deleteReciever);
        }
        deleteReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Like the download receiver, it refreshes once on a "delete" broadcast and then
                // unregisters itself.
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("delete")) {
                        updateLoadingBar();
                    }
                    if (deleteReciever != null) {
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(deleteReciever);
                    }
                }

            }
        };
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(deleteReciever, intentFilter);
    }

    public void registerUploadReviever() {

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("upload");

        // Same replace-then-register pattern, here for "upload" broadcasts.
        if (uploadReciever != null) {
            LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(uploadReciever);
        }
        uploadReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Refreshes once on an "upload" broadcast and then unregisters itself until the
                // next resume.
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("upload")) {
                        updateLoadingBar();
                    }
                    if (uploadReciever != null) {
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(uploadReciever);
                    }

                }

            }
        };
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(uploadReciever, intentFilter);
    }

    /**
     * Four states: signed out shows the download icon with no bar; signed in with a service
     * running shows the bar and the upload icon; signed in and idle shows the done icon if the
     * stored download-complete flag is set, otherwise the download icon.
     */
    public void updateLoadingBar() {
        if (account != null) {
            if (this.isAnyServiceRunning()) {
                loadingBar.setVisibility(View.VISIBLE);
                cloudBtn.setImageResource(R.drawable.ic_cloud_upload_black);
            } else {
                if (AppPreferences.getIsDownloadComplete(mCurrentActivity)) {
                    loadingBar.setVisibility(View.GONE);
                    cloudBtn.setImageResource(R.drawable.ic_cloud_done);
                } else {
                    loadingBar.setVisibility(View.GONE);
                    cloudBtn.setImageResource(R.drawable.ic_cloud_download);
                }
            }
        } else {
            loadingBar.setVisibility(View.GONE);
            cloudBtn.setImageResource(R.drawable.ic_cloud_download);
        }

    }

    /**
     * True if the download, upload or delete service is running, checked in that order and
     * stopping at the first match.
     */
    private boolean isAnyServiceRunning() {
        if (AppUtils.isMyServiceRunning(DownloadService.class, mCurrentActivity)) {
            return true;
        } else if (AppUtils.isMyServiceRunning(UploadFileService.class, mCurrentActivity)) {
            return true;
        } else if (AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Non-cancelable, full-width dialog whose title and text come from the caller; images are the
     * picks from onActivityResult, and each button saves or uploads them into the album chosen
     * there.
     */
    public void showLimitReachDialog(List<Image> images, String title, String text) {
        final Dialog dialog = new Dialog(mCurrentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.limite_reached_dialog_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView tryForFreeBtn = dialog.findViewById(R.id.tryForFreeBtn);
        TextView watchVideoBtn = dialog.findViewById(R.id.watchVideoBtn);

        TextView title_tv = dialog.findViewById(R.id.limitTitleTv);
        TextView text_tv = dialog.findViewById(R.id.limitTextTv);

        title_tv.setText(title);
        text_tv.setText(text);

        AppCompatCheckBox neverShowCheck = dialog.findViewById(R.id.neverShowCheck);

        // Cancel and the trial button both save the picked files locally without uploading them.
        // The video button shows a rewarded ad, whose reward hides the picks and uploads the first.
        // setCancelable(false) forces one of these buttons to be used.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveFilesLocally(images);

            }
        });
        // Logs a select event, saves the picks locally, then opens the subscription screen.
        tryForFreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //FIREBASE EVENT
                Bundle itemBundle = new Bundle();
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "tryForFreeBtn");
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Purchase Button");
                itemBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Button");
                Logger.logFireBaseSelectEvent(mCurrentActivity, itemBundle);

                dialog.dismiss();
                saveFilesLocally(images);
                Intent intent = new Intent(mCurrentActivity, SubscriptionScreen.class);
                startActivity(intent);

            }
        });
        // Logs a select event before closing the dialog and starting the rewarded ad.
        watchVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                //FIREBASE EVENT
                Bundle itemBundle = new Bundle();
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "watchVideoBtn");
                itemBundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "Watch Video Button");
                itemBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Button");
                Logger.logFireBaseSelectEvent(mCurrentActivity, itemBundle);

                dialog.dismiss();
                watchVideoThenUpload(images);
            }
        });
        // Stores the inverse of the box: checking it saves false, unchecking it saves true.
        neverShowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.saveNeverShowPremiumDialog(mCurrentActivity, !isChecked);
            }
        });
        // Not shown while the activity is finishing; then no button can run, and the picks are
        // neither saved nor uploaded.
        if (!mCurrentActivity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Same non-cancelable, full-width setup as showLimitReachDialog, but with only cancel and
     * watch-video buttons, no never-show box and no analytics events.
     */
    public void showRewardVideoDialog(List<Image> images, String title, String text) {
        final Dialog dialog = new Dialog(mCurrentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.premium_rewardedvideo_dialog_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView watchVideoBtn = dialog.findViewById(R.id.watchVideoBtn);

        TextView title_tv = dialog.findViewById(R.id.watchVideoTitleTv);
        TextView text_tv = dialog.findViewById(R.id.watchVideoTextTv);

        title_tv.setText(title);
        text_tv.setText(text);

        // As in the limit dialog, cancel saves the picks locally and the video button's reward
        // hides them and uploads the first.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveFilesLocally(images);
            }
        });
        watchVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                watchVideoThenUpload(images);
            }
        });
        if (!mCurrentActivity.isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Watch-video in both limit dialogs: the rewarded ad's reward hides the picks and uploads the
     * first, which raises the limit by one.
     */
    private void watchVideoThenUpload(List<Image> images) {
        // uploadFirstImage runs only from onAdClosed, so the picks are stored only once that
        // callback fires; the false argument is passed through as is.
        RewardedInterstitialAdsUtils.getInstance().showRewardedAd(false, mCurrentActivity, new MyAdListener() {
            @Override
            public void onAdClosed() {
                uploadFirstImage(images);
            }
        });
    }

    /**
     * Builds records exactly as onActivityResult does, but flags only index 0 as uploading and
     * sends only the first generated id to startUploading; every other pick stays local. If the
     * pick at index 0 has no path, no record is flagged, yet idList.get(0) still uploads the first
     * inserted record. It reads the album chosen in onActivityResult.
     */
    private void uploadFirstImage(List<Image> images) {
        imageFilesList = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getPath() != null) {

                performLockOperation(images.get(i).getPath());
                File oldFile = new File(images.get(i).getPath());
                File file = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), oldFile.getName());

                ImageFiles imageFiles = new ImageFiles();
                imageFiles.setAlbumName(album.getAlbum_name());
                imageFiles.setSelected(false);
                imageFiles.setPath(file.getPath());
                imageFiles.setName(file.getName());
                imageFiles.setSync(false);
                imageFiles.setUnSyncronizing(false);
                imageFiles.setAlbumId(album.getId());
                imageFiles.setId(Repository.INSTANCE.countImages() + (i + 1));

                if (i == 0) {
                    imageFiles.setSyncronizing(true);
                } else {
                    imageFiles.setSyncronizing(false);
                }

                imageFilesList.add(imageFiles);
            }
        }

        RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {

            @Override
            public void onError(String error) {
                Log.e(TAG, error);
            }

            @Override
            public void onGetImagesIdsList(List<Long> idList) {
                Log.i(TAG, "Operation Successfull");

                List<Long> ids = new ArrayList<>();
                ids.add(idList.get(0));

                AppUtils.startUploading(mCurrentActivity, ids);

                updateLoadingBar();

                // Runs only after the insert succeeds and the upload has started;
                // AppPreferences.setLimit then updates the stored limit, and a snackbar confirms.
                AppPreferences.setLimit(mCurrentActivity);

                AppUtils.showSnackBarSuccess(mCurrentActivity, "Uploading first image", fabstart);
            }
        });

    }

    /**
     * Inserts a local record for every pick that has a path: syncronizing is never set, no upload
     * is started, and success only writes a log line.
     */
    private void saveFilesLocally(List<Image> images) {
        imageFilesList = new ArrayList<>();

        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getPath() != null) {

                performLockOperation(images.get(i).getPath());
                File oldFile = new File(images.get(i).getPath());
                File file = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), oldFile.getName());

                ImageFiles imageFiles = new ImageFiles();
                imageFiles.setAlbumName(album.getAlbum_name());
                imageFiles.setSelected(false);
                imageFiles.setPath(file.getPath());
                imageFiles.setName(file.getName());
                imageFiles.setSync(false);
                imageFiles.setUnSyncronizing(false);
                imageFiles.setAlbumId(album.getId());
                imageFiles.setId(Repository.INSTANCE.countImages() + (i + 1));

                imageFilesList.add(imageFiles);
            }
        }

        RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {
            @Override
            public void onError(String error) {
                Log.e(TAG, error);
            }

            @Override
            public void onGetImagesIdsList(List<Long> idList) {
                Log.i(TAG, "Operation Successfull");


            }
        });
    }


}

/*
 * Shows one hidden-photo album as a three-column grid and imports images into the app's private
 * folder that is named after the album. It also unlocks, trashes or moves the images the user has
 * selected. The album arrives as the parcelable "album" intent extra. handleIntent, called from
 * onCreate and onNewIntent, imports any shared uris, and onResume reloads the album, queries Room,
 * reattaches the LiveData observers and rebuilds the adapter. Each import copies files with
 * performLockOperation, builds ImageFiles rows, inserts them through RoomRepository and can pass
 * the returned ids to AppUtils.startUploading. Above the file limit, a non-premium user instead
 * gets dialogs that choose between local-only saving and a rewarded ad. Static fields (album,
 * files, mAdapter, mCurrentActivity, newFragment) hold the state that callbacks, dialogs and
 * observers all share.
 */
package com.lannelix.hidephotos.screens;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.adapter.GalleryAdapter;
import com.lannelix.hidephotos.adapter.MoveFileAdapter;
import com.lannelix.hidephotos.adapter.SpacesItemDecoration;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.gallery.SlideshowDialogFragment;
import com.lannelix.hidephotos.listeners.ActionsListener;
import com.lannelix.hidephotos.listeners.RecyclerItemClickListener;
import com.lannelix.hidephotos.listeners.SyncListener;
import com.lannelix.hidephotos.models.ImageData;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.FilesToBeDeleted;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.room.TrackAlbumViewModel;
import com.lannelix.hidephotos.room.TrackImageViewModel;
import com.lannelix.hidephotos.services.DeleteFilesService;
import com.lannelix.hidephotos.services.UploadFileService;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Constants;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.InterstitialAdHelper;
import com.lannelix.hidephotos.utils.MyAdListener;
import com.lannelix.hidephotos.utils.RewardedInterstitialAdsUtils;
import com.lannelix.hidephotos.utils.ViewDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DetailAlbumActivity extends BaseActivity {



    @BindView(R.id.AddImagesbtn)
    FloatingActionButton AddImagesbtn;

    /**
     * Static current album. It is set from the intent extra in handleIntent and onResume and
     * replaced by each album LiveData emission. Every import path, row and query is built from its
     * name and id, so it must be non-null before initToolbar or any import runs.
     */
    private static Albums album;
    /**
     * Static flag with no reads or writes in this screen.
     */
    private static boolean filesDelete;

    @BindView(R.id.noImageFound)
    LinearLayout noImageFound;

    private TrackImageViewModel mImageViewModel;
    /**
     * Static list shared by the adapter, the selection loops and the slideshow bundle. onCreate
     * creates a new one, while the query callback and the image observer clear and refill it in
     * place, so the object given to the adapter keeps the current rows.
     */
    public static ArrayList<ImageFiles> files = new ArrayList<>();

    private File[] tempFileArray;

    private ArrayList<ImageData> imageData;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * True after the adapter reports that every item is selected; the select-all button then skips
     * calling selectAll again.
     */
    private boolean selectionAllDone;

    /**
     * Rebuilt at the start of each import batch and handed whole to insertImagesList.
     */
    private List<ImageFiles> imageFilesList = new ArrayList<>();
    private List<File> newImageFiles = new ArrayList<>();

    /**
     * Static list recreated in onCreate and not read anywhere else in this screen.
     */
    private static List<String> filePaths;
    public static List<String> names = new ArrayList<>();
    private File[] imageFiles;
    private int j = 0;
    private String dirName;
    private String singleImagePath;
    private String folderId;
    private String photoHideVault = "Photo Hide Vault";
    /**
     * Static adapter, null until the first initGalleryAdapter and replaced on every resume;
     * getLockedImages, onResume and onBackPressed check it for null before use.
     */
    public static GalleryAdapter mAdapter;
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();

    @BindView(R.id.rv_images)
    RecyclerView rv_images;

    private static final int PERMISSIONS_REQUEST_READ_STORAGE = 123;
    private boolean activity;
    /**
     * State of the select-all toggle, set both by the adapter's count callback and by taps on the
     * button.
     */
    private boolean isSelectedAll = false;

    @BindView(R.id.tools_lay)
    LinearLayout tools_lay;

    @BindView(R.id.btnselectAll)
    ImageView btnselectAll;

    @BindView(R.id.albumName)
    TextView albumName;
    /**
     * Activity-scoped ViewModel that supplies the album LiveData in setUpAlbumObserver.
     */
    private TrackAlbumViewModel trackAlbumViewModel;
    /**
     * The album's LiveData that this screen observes, replaced at each resume.
     */
    private LiveData<Albums> albumLiveData;
    /**
     * Image-list LiveData for the current album, kept so its observers can be removed before a new
     * one is attached.
     */
    private LiveData<List<ImageFiles>> imageListLiveData;
    private int size;

    @BindView(R.id.album_loading)
    ProgressBar album_loading;

    private static String appName;
    /**
     * Last Google account signed in, read on each resume; the Drive client is built only when it
     * is non-null.
     */
    private static GoogleSignInAccount account;
    private boolean isBackUp;
    private static SyncListener myListener;
    private ProgressDialog dialog;

    /**
     * Drive client rebuilt on each resume for a signed-in account, limited to the app-data scope.
     */
    private static Drive googleDriveService;
    private boolean isOnlyWifi;
    private static final int SHARE_IMAGE = 2;
    private static final String TAG = "Scrolling Activity";
    /**
     * Static reference set in onCreate and used as the context for dialogs, snackbars, services
     * and LiveData owners throughout.
     */
    private static DetailAlbumActivity mCurrentActivity;
    /**
     * Mirrors the adapter's selection mode, as reported through onSelectMode.
     */
    private boolean marking = false;
    /**
     * Request codes accepted by onActivityResult, which still requires ImagePicker.shouldHandle to
     * agree.
     */
    private static final int SELECT_IMAGE = 553;
    /**
     * True from onCreate until uploadPreviousFiles runs. If the upload service is already running
     * on the first resume, the flag stays true and a later resume retries.
     */
    private boolean isCreated;
    private static final int REQUEST_CODE_InAppBilling = 9;
    private Intent myIntent = null;
    private static final int REQUEST_CODE_STORAGE_ACCESS = 4;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_album);
        // Set before binding and handleIntent, because both the import code and the dialogs use
        // this static context.
        mCurrentActivity = DetailAlbumActivity.this;

        ButterKnife.bind(this);

        // Fresh lists for every creation. Because files becomes a new object, onResume has to
        // rebuild the adapter around it.
        imageData = new ArrayList<>();
        newImageFiles = new ArrayList<>();
        files = new ArrayList<>();
        filePaths = new ArrayList<>();

        appName = getString(R.string.app_name);

        // On API 23 and above, read and write storage are requested together if either one is
        // missing. Nothing is requested here when the system says a rationale should be shown for
        // read access.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if ((ContextCompat.checkSelfPermission(DetailAlbumActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                    || (ContextCompat.checkSelfPermission(DetailAlbumActivity.this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(DetailAlbumActivity.this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            },
                            PERMISSIONS_REQUEST_READ_STORAGE);
                }
            }


        }

        isCreated = true;
        myIntent = getIntent();
        // This runs before onResume, so a shared image can be imported before the list is shown.
        // It needs the album extra, because initToolbar reads album. A recreated screen (e.g.
        // after rotation) has imported them already, and onResume reads the album again.
        if (savedInstanceState == null) {
            handleIntent(myIntent);
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept, so that onResume reads the new album and not the previous intent's.
        setIntent(intent);
        handleIntent(intent);
    }

    /**
     * Loads the album's rows from Room asynchronously by album name. When rows come back and an
     * adapter exists, it pushes them to the adapter, copies them into files, hides the empty view
     * and refreshes the toolbar. An error, a null result or an empty result shows the empty view
     * instead, and leaves files as it was.
     */
    private void getLockedImages() {


        RoomRepository.get().getImageListByAlbumName(album.getAlbum_name(), new RoomDataHandler() {
            @Override
            public void onError(String message) {
                Log.e(TAG, message);
                noImageFound.setVisibility(View.VISIBLE);
            }

            @Override
            public void onGetImageList(List<ImageFiles> imageFiles) {
                if (imageFiles != null && imageFiles.size() > 0) {

                    // When no adapter exists yet, the result is not kept here; the image observer
                    // set up in onResume fills files as well.
                    if (mAdapter != null) {
                        mAdapter.updateItems(imageFiles);
                        files.clear();
                        files.addAll(imageFiles);

                        if (imageFiles != null && imageFiles.size() > 0) {
                            noImageFound.setVisibility(View.GONE);
                        } else {
                            noImageFound.setVisibility(View.VISIBLE);
                        }
                        initToolbar();
                    }
                } else {
                    noImageFound.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Builds a new adapter over the shared files list and the current album, and wires it to a
     * three-column grid. onResume calls this on every resume, so the listener below always refers
     * to the latest adapter and views.
     */
    public void initGalleryAdapter() {

        mAdapter = new GalleryAdapter(mCurrentActivity, mCurrentActivity, files, new ActionsListener() {
            @Override
            public void onItemSelected(int position) {

                // Starts an asynchronous refresh, but the slideshow below is given files as they
                // are at this moment, not the refreshed rows.
                getLockedImages();
                // Guards against a tap position that is past the end of a list shrunk by an
                // earlier refresh.
                if (files != null && files.size() > 0 && position < files.size()) {
                    // The album, the whole list and the tapped index are handed to the slideshow
                    // through its arguments.
                    Bundle b = new Bundle();
                    b.putParcelable("album", album);
                    b.putParcelableArrayList("files", files);
                    b.putInt("position", position);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                    // Kept in a static field so the refresh callback can push the current files
                    // into the fragment that is on screen.
                    newFragment = SlideshowDialogFragment.newInstance();
                    newFragment.setListener(new SlideshowDialogFragment.Callback() {
                        @Override
                        public void onRefreshList() {
                            newFragment.updateArray(files);
                        }
                    });
                    // show can throw once the activity state has been saved; the error is logged
                    // and no slideshow opens.
                    try {
                        newFragment.setArguments(b);
                        newFragment.show(ft, "slideshow");
                    } catch (Exception e) {
                        Log.e("Exception", e.toString());
                    }


                }

            }

            @Override
            public void onSelectMode(boolean status) {
                // In selection mode the tool bar replaces the add button, and leaving selection
                // mode swaps them back.
                if (status) {
                    marking = true;
                    tools_lay.setVisibility(View.VISIBLE);
                    AddImagesbtn.setVisibility(View.GONE);
                } else {
                    tools_lay.setVisibility(View.GONE);
                    AddImagesbtn.setVisibility(View.VISIBLE);
                    marking = false;
                }
            }

            @Override
            public void onSelectionCountChanged(int count, int total) {

                // For example, 5 of 5 selected shows the checked icon and 4 of 5 shows the plain
                // one. An empty album reports 0 of 0 and also counts as all selected.
                if (count == total) {
                    btnselectAll.setImageResource(R.drawable.ic_select_all_checked);
                    selectionAllDone = true;
                    isSelectedAll = true;
                } else {
                    btnselectAll.setImageResource(R.drawable.ic_select_all);
                    selectionAllDone = false;
                    isSelectedAll = false;
                }

            }


        }, album);
        rv_images.setNestedScrollingEnabled(false);
        // Three-column grid. The decoration uses the same column count; it is added once, as
        // this runs on every resume.
        mLayoutManager = new GridLayoutManager(getApplicationContext(), 3);
        rv_images.setLayoutManager(mLayoutManager);
        rv_images.setItemAnimator(new DefaultItemAnimator());
        rv_images.setAdapter(mAdapter);
        if (rv_images.getItemDecorationCount() == 0) {
            rv_images.addItemDecoration(new SpacesItemDecoration(3));
        }

    }


    /**
     * One handler for the add, delete, move, unlock, select-all, back and empty-view buttons.
     */
    @OnClick({R.id.AddImagesbtn, R.id.btnDelete, R.id.btnMove, R.id.btnUnlock, R.id.btnselectAll, R.id.ivBack, R.id.noImageFound})
    public void OnClick(View view) {
        switch (view.getId()) {
            // Tapping the empty-state view opens the picker directly, with no interstitial first.
            case R.id.noImageFound:
                addImages();
                break;
            case R.id.AddImagesbtn:
                // The picker opens from the ad listener's close callback, so the interstitial is
                // shown before the picker.
                InterstitialAdHelper.getInstance().showInterstitial(DetailAlbumActivity.this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        addImages();
                    }
                });
                break;
            case R.id.btnMove:
                moveImages();
                break;
            case R.id.ivBack:
                // Calls the parent directly and bypasses this class's onBackPressed, so the screen
                // closes even while a selection is active.
                super.onBackPressed();
                break;
            case R.id.btnDelete:
                deleteImages();
                break;
            case R.id.btnUnlock:
                unlockImagesDialog();
                break;
            case R.id.btnselectAll:
                // A second tap on a fully selected list clears the selection; otherwise every item
                // is selected.
                if (isSelectedAll) {
                    isSelectedAll = false;
                    btnselectAll.setImageResource(R.drawable.ic_select_all);
                    removeSelect();
                } else {

                    if (!selectionAllDone) {
                        selectAll();
                    }
                    isSelectedAll = true;
                    btnselectAll.setImageResource(R.drawable.ic_select_all_checked);
                }
                break;
        }
    }

    /**
     * Marks each file selected and redraws every row. notifySelected(true) is called only when
     * setSelected returns true.
     */
    public void selectAll() {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).setSelected(true)) mAdapter.notifySelected(true);
            mAdapter.notifyItemChanged(i);
        }
    }

    /**
     * Clears each file's selection, passing each setSelected result to the adapter, then ends
     * selection mode.
     */
    public void removeSelect() {
        for (int i = 0; i < files.size(); i++) {
            mAdapter.notifySelected(files.get(i).setSelected(false));
            mAdapter.notifyItemChanged(i);
        }
        mAdapter.removeSelection();
    }

    //creating dialog
    public void unlockImagesDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(mCurrentActivity).create();
        alertDialog.setTitle("Confirmation");
        // The count in the message is read once, when the dialog is built.
        alertDialog.setMessage("Unlock and move " + String.valueOf(mAdapter.selectedCount()) + " file(s), to Gallery?");
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                unlockImages();
                alertDialog.dismiss();
            }
        });

        if (!mCurrentActivity.isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Treats each selected file according to its state. Files that are still syncing or unsyncing
     * are left alone and flagged. Synced files are moved to the public folder, their row is
     * deleted and their image_id is queued for DeleteFilesService. Any other selected file is
     * moved out and its row deleted. Files that are not selected are untouched.
     */
    public void unlockImages() {
        tools_lay.setVisibility(View.GONE);
        boolean isValid = false;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).isSelected() && (files.get(i).isSyncronizing() || files.get(i).isUnSyncronizing())) {
                isValid = true;
            } else if (files.get(i).isSelected() && files.get(i).isSync()) {
                // The public folder is Constants.FOLDER_NAME under the external storage root.
                // mkdirs does nothing if the folder already exists, and its result is not checked.
                File publicAlbumPath = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDER_NAME);
                publicAlbumPath.mkdirs();
                AppUtils.unhideFile(mCurrentActivity, files.get(i), files.get(i).getPath(), publicAlbumPath.getAbsolutePath());

                ImageFiles imageFiles = files.get(i);
                RoomRepository.get().deleteImage(imageFiles, new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        Log.e("", message);
                    }

                    @Override
                    public void onDeleteImage(String message) {

                    }
                });

                // The queued record holds only the synced file's image_id. The service started
                // below processes these records.
                FilesToBeDeleted filesToBeDeleted = new FilesToBeDeleted();
                filesToBeDeleted.setImage_id(imageFiles.getImage_id());

                RoomRepository.getNew().insertFile(filesToBeDeleted, new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        AppUtils.showSnackBarFailed(mCurrentActivity, message, findViewById(R.id.btnUnlock));
                    }

                    @Override
                    public void onInsertFile(String message) {
                        Log.i(TAG, message);
                    }
                });

                // The service starts only when AppUtils allows deletion and it is not already
                // running, so several synced files in one batch start it at most once while it
                // runs.
                if (AppUtils.canDelete(mCurrentActivity) && !AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity)) {
                    startService(new Intent(mCurrentActivity, DeleteFilesService.class));
                }


            } else if (files.get(i).isSelected()) {
                File publicAlbumPath = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDER_NAME);
                publicAlbumPath.mkdirs();
                AppUtils.unhideFile(mCurrentActivity, files.get(i), files.get(i).getPath(), publicAlbumPath.getAbsolutePath());

                ImageFiles imageFiles = files.get(i);
                RoomRepository.get().deleteImage(imageFiles, new RoomDataHandler() {
                    @Override
                    public void onError(String message) {
                        Log.e("", message);
                    }

                    @Override
                    public void onDeleteImage(String message) {

                    }
                });
            }
        }
        // One snackbar covers the whole batch. With 3 selected and 1 of them syncing, the other 2
        // are unlocked but the failure message is shown.
        if (isValid) {
            AppUtils.showSnackBarFailed(mCurrentActivity, "Files that are syncing cannot be Unlocked", findViewById(R.id.btnMove));
        } else {
            AppUtils.showSnackBarSuccess(mCurrentActivity, "File(s) Unlocked", findViewById(R.id.btnMove));
        }
        mAdapter.removeSelection();
    }


    /**
     * Asks for confirmation, then sends each selected file that is not syncing or unsyncing to the
     * recycle bin through AppUtils. Syncing files are kept and reported in the snackbar.
     */
    private void deleteImages() {

        AlertDialog alertDialog = new AlertDialog.Builder(mCurrentActivity).create();
        alertDialog.setTitle("Confirmation");
        alertDialog.setMessage("Move " + String.valueOf(mAdapter.selectedCount()) + " file(s), to trash?");

        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }
        });
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                tools_lay.setVisibility(View.GONE);
                boolean isSyncing = false;
                for (int i = 0; i < files.size(); i++) {

                    if (files.get(i).isSelected() && (files.get(i).isSyncronizing() || files.get(i).isUnSyncronizing())) {
                        isSyncing = true;
                    } else if (files.get(i).isSelected()) {
                        AppUtils.moveFileToRecycleBin(mCurrentActivity, files.get(i));
                    }
                }

                if (isSyncing) {
                    AppUtils.showSnackBarFailed(mCurrentActivity, "Files that are syncing cannot be DELETED", findViewById(R.id.btnMove));
                } else {
                    AppUtils.showSnackBarSuccess(mCurrentActivity, "File(s) moved to trash", findViewById(R.id.btnMove));
                }
                // Clears the selection whether or not any file was skipped.
                mAdapter.removeSelection();

            }
        });

        if (!mCurrentActivity.isFinishing()) {
            alertDialog.show();
        }

    }


    /**
     * Opens the picker in folder mode with videos included and at most 10 picks per batch; the
     * result comes back through onActivityResult.
     */
    private void addImages() {
        ImagePicker.create(DetailAlbumActivity.this)
                .folderMode(true)
                .includeVideo(true)
                .limit(10)
                .theme(R.style.ImagePickerTheme)
                .toolbarFolderTitle("Import from gallery")
                .start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        new AlertDialog.Builder(getApplicationContext()).create();

        if (resultCode == RESULT_OK) {
            // Both request codes are accepted, but only when the picker confirms that this result
            // is its own.
            if ((requestCode == REQUEST_CODE_InAppBilling || requestCode == SELECT_IMAGE) && ImagePicker.shouldHandle(requestCode, resultCode, data)) {
                List<Image> images = ImagePicker.getImages(data);
                if (images != null) {
                    // Projected count is saved total plus rows still uploading plus this batch.
                    // For example, 18 + 1 + 3 = 22; with a limit of 20 and no premium, the dialog
                    // path is taken.
                    int currentAdded = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true) + images.size();
                    imageFilesList = new ArrayList<>();

                    // The never-show preference chooses which dialog appears. Both dialogs import
                    // the picks on cancel, try-for-free or a watched video.
                    if ((currentAdded > AppPreferences.getLimit(mCurrentActivity)) && !AppPreferences.isPremium(mCurrentActivity)) {
                        if (AppPreferences.isShowPremiumDialog(mCurrentActivity)) {
                            showLimitReachDialog(images, getString(R.string.video_ad_premium_dialog_title), getString(R.string.video_ad_premium_dialog_text));
                        } else {
                            showRewardVideoDialog(images, getString(R.string.video_ad_dialog_title), getString(R.string.video_ad_dialog_text));
                        }
                    } else {

                        // Picks with a null path are skipped, but they still advance i, so the ids
                        // of later picks keep their offset.
                        for (int i = 0; i < images.size(); i++) {
                            if (images.get(i).getPath() != null) {

                                // Copies the file into the album folder before the row is built.
                                // The row points at that copy, at the source's file name.
                                performLockOperation(images.get(i).getPath());

                                File source = new File(images.get(i).getPath());
                                File dest = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), source.getName());

                                ImageFiles imageFiles = new ImageFiles();
                                imageFiles.setAlbumName(album.getAlbum_name());
                                imageFiles.setSelected(false);
                                imageFiles.setPath(dest.getPath());
                                imageFiles.setName(dest.getName());
                                imageFiles.setSync(false);
                                imageFiles.setUnSyncronizing(false);
                                imageFiles.setAlbumId(album.getId());

                                // Ids follow on from the current image count. With 40 images,
                                // picks 0, 1 and 2 get 41, 42 and 43.
                                imageFiles.setId(Repository.INSTANCE.countImages() + (i + 1));

                                // The syncing flag is set only when AppUtils allows uploads now.
                                // The ids returned by the insert go to startUploading in either
                                // case.
                                if (AppUtils.canUpload(mCurrentActivity)) {
                                    imageFiles.setSyncronizing(true);
                                } else if (!AppUtils.canUpload(mCurrentActivity)) {
                                    imageFiles.setSyncronizing(false);

                                }

                                imageFilesList.add(imageFiles);

                            }
                        }

                        RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {
                            @Override
                            public void onError(String message) {
                                Log.e(TAG, "Something Went Wrong");
                            }

                            @Override
                            public void onGetImagesIdsList(List<Long> idList) {
                                AppUtils.startUploading(mCurrentActivity, idList);
                            }
                        });

                    }
                } else {
                    // A null image list from the picker means nothing was imported, and a snackbar
                    // reports it.
                    AppUtils.showSnackBarFailed(mCurrentActivity, "No Photo Imported ", findViewById(R.id.AddImagesbtn));
                }
            }
        } else {
            // Any result other than OK, including a cancelled picker, is only logged.
            Log.e(TAG, "Some Error Occured");
        }

    }

    /**
     * Loads albums from Room, passing the current album's name, and lists them in a bottom sheet.
     * Tapping one moves every selected, idle file's stored copy into that album's folder. Files
     * that are syncing stay in place, and the snackbar reports them.
     */
    public void moveImages() {

        tools_lay.setVisibility(View.GONE);

        RoomRepository.get().getAlbums(album.getAlbum_name(), new RoomDataHandler() {
            @Override
            public void onError(String message) {
                Log.e(TAG, message);
            }

            @Override
            public void onGetAlbums(List<Albums> albums) {
                Log.i(TAG, "Size: " + albums.size());
                //Here put the bottom dialog//
                View view = getLayoutInflater().inflate(R.layout.sheet_main, null);

                final ArrayList<Albums> albumList = new ArrayList<>();
                albumList.addAll(albums);

                MoveFileAdapter moveFileAdapter = new MoveFileAdapter(mCurrentActivity, albumList);
                GridLayoutManager manager = new GridLayoutManager(mCurrentActivity, 1);
                RecyclerView seeAllRecyclerView = view.findViewById(R.id.albums_rv);
                seeAllRecyclerView.setLayoutManager(manager);
                seeAllRecyclerView.setItemAnimator(new DefaultItemAnimator());
                seeAllRecyclerView.setAdapter(moveFileAdapter);
                seeAllRecyclerView.addItemDecoration(new SpacesItemDecoration(1));

                BottomSheetDialog dialog = new BottomSheetDialog(mCurrentActivity);
                dialog.setContentView(view);
                dialog.show();

                // The listener is attached after the sheet is shown. One tap runs the whole move,
                // then closes the sheet and ends selection mode.
                seeAllRecyclerView.addOnItemTouchListener(new RecyclerItemClickListener(mCurrentActivity, seeAllRecyclerView, new RecyclerItemClickListener.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        //Here move the file to target album //
                        Dialogs.INSTANCE.showPerformingActionDialog(mCurrentActivity,"Moving Pictures...","Please wait moving your picture to target album");
                        boolean isValid = false;
                        for (int i = 0; i < files.size(); i++) {
                            if (files.get(i).isSelected() && !files.get(i).isSyncronizing() && !files.get(i).isUnSyncronizing()) {

                                // Source and target are built under the same files directory that
                                // imports copy into: files directory/album name/file name, moved
                                // into files directory/target album name.
                                AppUtils.moveFileOrDirectory(mCurrentActivity,
                                        App.getInstance().getFilesDir() + "/" + files.get(i).getAlbumName() + "/" + files.get(i).getName(),
                                        App.getInstance().getFilesDir() + "/" + albumList.get(position).getAlbum_name(), files.get(i), albumList.get(position).getAlbum_name());


                            } else if (files.get(i).isSelected()) {
                                isValid = true;
                            }
                        }
                        Dialogs.INSTANCE.dismissDialog();
                        if (isValid) {
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Files that are syncing cannot be Moved", findViewById(R.id.btnMove));
                        } else {
                            AppUtils.showSnackBarSuccess(mCurrentActivity, "File(s) Moved", findViewById(R.id.btnMove));
                        }

                        dialog.dismiss();
                        mAdapter.removeSelection();

                    }

                    @Override
                    public void onLongItemClick(View view, int position) {

                    }
                }));

            }


        });


    }


    /**
     * Copies one source path into the current album's folder under the app's files directory.
     * Callers then build a row whose path assumes the copy keeps the source's file name.
     */
    private void performLockOperation(String singleImagePath) {

        AppUtils.copyFileOrDirectory(mCurrentActivity, singleImagePath, getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), album);

    }


    @Override
    public void onBackPressed(){
        // When a selection is active, the first back press only clears it, and a second one leaves
        // the screen.
        if (mAdapter != null && mAdapter.selecting()) {
            mAdapter.removeSelection();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Backup, account and Wi-Fi-only settings are read again on each resume, so changes made
        // on other screens take effect here.
        isBackUp = AppPreferences.getisBackUp(mCurrentActivity);
        account = GoogleSignIn.getLastSignedInAccount(mCurrentActivity);
        isOnlyWifi = AppPreferences.getisOnlyWifi(mCurrentActivity);

        if (account != null) {
            GoogleAccountCredential credential =
                    GoogleAccountCredential.usingOAuth2(
                            mCurrentActivity, Collections.singleton("https://www.googleapis.com/auth/drive.appdata"));
            credential.setSelectedAccount(account.getAccount());
            googleDriveService =
                    new Drive.Builder(
                            AndroidHttp.newCompatibleTransport(),
                            new GsonFactory(),
                            credential)
                            .setApplicationName(appName)
                            .build();
        }
        // Intents without extras skip all reloading, and the grid keeps whatever it showed before.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("album")) {
                // The extra replaces the static album, including any newer copy that the album
                // observer had stored.
                album = getIntent().getParcelableExtra("album");
                Log.i(TAG, "Album " + album.getAlbum_name());
            }
            if (album != null) {
                try {
                    // Query first, then the observers, which drop any previous registrations. The
                    // toolbar and the adapter are refreshed after these.
                    getLockedImages();//fetch images from database and shows it in adapter
                    setUpImageFilesObserver();
                    setUpAlbumObserver();
                    // No adapter yet on the first resume; initGalleryAdapter below makes it.
                    if (mAdapter != null) {
                        // Only on later resumes: the adapter from the previous resume receives the
                        // current files before initGalleryAdapter replaces it.
                        mAdapter.updateItems(files);
                    }

                    if (files != null && files.size() > 0) {
                        noImageFound.setVisibility(View.GONE);
                    } else {
                        noImageFound.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    // Any exception from loading or observing is logged, and the toolbar and
                    // adapter are still set up below.
                    Log.e(TAG, "Exception: " + e.toString());

                }

                initToolbar();
                initGalleryAdapter();

                // Retries pending uploads once per creation, and only when the upload service is
                // not already running.
                if (isCreated && !AppUtils.isMyServiceRunning(UploadFileService.class, mCurrentActivity)) {
                    uploadPreviousFiles();
                }


            } else {
                AppUtils.makeToast(mCurrentActivity, "Album not Exists");
            }
        }


    }


    /**
     * Imports shared uris into the current album, with one row per uri that resolves to a path.
     * Over the limit without premium, rows are saved with syncing off, no upload starts, and the
     * premium dialog may follow. Otherwise rows are flagged for upload when allowed and handed to
     * startUploading. Unresolvable uris are skipped and reported once, by toast, at the end.
     */
    public void sharedImageSave(Uri[] uris) {

        imageFilesList = new ArrayList<>();
        // Same projection as the picker import. For example, 18 saved + 1 uploading + 2 shared =
        // 21, which is over a limit of 20.
        int currentAdded = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true) + uris.length;
        int limit = AppPreferences.getLimit(mCurrentActivity);
        // becomes null once any uri cannot be resolved to a path
        String imagePath = "Something";

        // Here the test is strictly greater than the limit; uploadPreviousFiles uses at-or-over.
        if (currentAdded > limit && !AppPreferences.isPremium(mCurrentActivity)) {

            for (int i = 0; i < uris.length; i++) {

                // Reuses the singleImagePath field for each uri in turn.
                singleImagePath = AppUtils.getPathFromUri(mCurrentActivity, uris[i]);

                if (singleImagePath == null) {
                    imagePath = null;
                } else {
                    performLockOperation(singleImagePath);

                    File source = new File(singleImagePath);
                    File dest = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), source.getName());

                    ImageFiles imageFiles = new ImageFiles();
                    imageFiles.setAlbumName(album.getAlbum_name());
                    imageFiles.setSelected(false);
                    imageFiles.setPath(dest.getPath());
                    imageFiles.setName(dest.getName());
                    imageFiles.setSync(false);
                    imageFiles.setUnSyncronizing(false);
                    imageFiles.setAlbumId(album.getId());

                    imageFiles.setId(Repository.INSTANCE.countImages() + (i + 1));
                    imageFiles.setSyncronizing(false);

                    imageFilesList.add(imageFiles);
                }
            }

            // The ids returned here are not uploaded. The premium dialog appears only while the
            // show preference is still on.
            RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {
                @Override
                public void onError(String message) {
                    Log.e(TAG, "Something Went Wrong");

                }

                @Override
                public void onGetImagesIdsList(List<Long> idList) {
                    Log.i(TAG, "Operation Successfull");
                    if(AppPreferences.isShowPremiumDialog(mCurrentActivity)){
                        new ViewDialog().showDialogPremiumNotDone(mCurrentActivity);
                    }
                }
            });

        } else {

            for (int i = 0; i < uris.length; i++) {

                singleImagePath = AppUtils.getPathFromUri(mCurrentActivity, uris[i]);

                if (singleImagePath == null) {
                    imagePath = null;
                } else {
                    performLockOperation(singleImagePath);

                    File source = new File(singleImagePath);
                    File dest = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), source.getName());

                    ImageFiles imageFiles = new ImageFiles();
                    imageFiles.setAlbumName(album.getAlbum_name());
                    imageFiles.setSelected(false);
                    imageFiles.setPath(dest.getPath());
                    imageFiles.setName(dest.getName());
                    imageFiles.setSync(false);
                    imageFiles.setUnSyncronizing(false);
                    imageFiles.setAlbumId(album.getId());

                    imageFiles.setId(Repository.INSTANCE.countImages() + (i + 1));

                    if (AppUtils.canUpload(mCurrentActivity)) {
                        imageFiles.setSyncronizing(true);
                    } else if (!AppUtils.canUpload(mCurrentActivity)) {
                        imageFiles.setSyncronizing(false);
                    }

                    imageFilesList.add(imageFiles);
                }
            }

            // In this branch the returned ids are passed on for upload, as in the picker import.
            RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {
                @Override
                public void onError(String message) {
                    Log.e(TAG, "Something Went Wrong");
                }

                @Override
                public void onGetImagesIdsList(List<Long> idList) {
                    AppUtils.startUploading(mCurrentActivity, idList);
                }
            });

        }

        if (imagePath == null) {
            AppUtils.makeToast(mCurrentActivity, "File Not Found");
        }
    }

    /**
     * Static handle on the slideshow opened most recently, used by its refresh callback.
     */
    private static SlideshowDialogFragment newFragment;


    /**
     * Shows the album name, and an indeterminate progress bar while the album reports that it is
     * downloading data. It reads the static album, so it throws if album is null; both observers
     * catch this.
     */
    private void initToolbar() {

        albumName.setText(album.getAlbum_name());
        if (album.isDownloadingData()) {
            album_loading.setVisibility(View.VISIBLE);
            album_loading.setIndeterminate(true);
        } else if (!album.isDownloadingData()) {
            album_loading.setVisibility(View.GONE);
            album_loading.setIndeterminate(false);

        }
    }

    /**
     * Attaches an activity-scoped ViewModel observer to the album looked up by its current name.
     * Each non-null emission replaces the static album and refreshes the toolbar, and a null
     * emission is only logged.
     */
    public void setUpAlbumObserver() {
        // ViewModelProviders keeps the same instance for this activity across configuration
        // changes.
        trackAlbumViewModel = ViewModelProviders.of(this).get(TrackAlbumViewModel.class);
        final Observer<Albums> observer = new Observer<Albums>() {
            @Override
            public void onChanged(@Nullable final Albums albumobj) {
                if (albumobj != null) {
                    album = albumobj;
                    try {
                        initToolbar();
                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e);
                    }
                } else {
                    Log.i(TAG, "Size is: " + "No Data");
                }
            }
        };
        // The lookup uses the album name current when this is called. The previous observer goes,
        // so an album that a new intent replaced no longer writes over album.
        if (albumLiveData != null) {
            albumLiveData.removeObservers(mCurrentActivity);
        }
        albumLiveData = trackAlbumViewModel.getCurrentAlbum(album.getAlbum_name());
        albumLiveData.observe(mCurrentActivity, observer);
    }

    /**
     * Attaches an observer to the current album's image list. Each non-null emission refills files
     * in place and pushes it to the adapter, and a null emission is only logged.
     */
    public void setUpImageFilesObserver() {
        mImageViewModel = ViewModelProviders.of(this).get(TrackImageViewModel.class);
        final Observer<List<ImageFiles>> observer = new Observer<List<ImageFiles>>() {
            @Override
            public void onChanged(@Nullable final List<ImageFiles> imageFilesList) {
                if (imageFilesList != null) {
                    files.clear();
                    files.addAll(imageFilesList);
                    // mAdapter is not checked for null here, unlike in getLockedImages.
                    mAdapter.updateItems(files);

                    try {
                        initToolbar();

                    } catch (Exception e) {
                        Log.e(TAG, "Exception: " + e);

                    }

                } else {
                    Log.i(TAG, "Size is: " + "No Data");
                }
            }
        };
        // The observer is bound to this activity's lifecycle and keyed by the album name at setup
        // time; the previous one goes.
        if (imageListLiveData != null) {
            imageListLiveData.removeObservers(mCurrentActivity);
        }
        imageListLiveData = mImageViewModel.getCurrentImageList(album.getAlbum_name());
        imageListLiveData.observe(mCurrentActivity, observer);
    }

    /**
     * Asks Room for the album's rows that are waiting to upload, then decides what to do with each
     * one. It resets a row to local-only (flags off, image_id cleared, row updated) when the count
     * is at or over the limit without premium, or when uploads are not allowed. Every other row's
     * id is queued for upload.
     */
    public void uploadPreviousFiles() {

        RoomRepository.getNew().getImageListByAlbumNameAndUploading(album.getAlbum_name(), new RoomDataHandler() {
            @Override
            public void onError(String message) {
                Log.i("Error: ", "Something Went Wrong");
            }

            @Override
            public void onGetImageList(List<ImageFiles> imageFiles) {
                if (imageFiles != null && imageFiles.size() > 0) {
                    // Computed once before the loop, so every row gets the same limit result. For
                    // example, 18 + 1 + 2 = 21 is at or over 20, so both rows are reset.
                    int currentAdded = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true) + imageFiles.size();

                    List<Long> idsList = new ArrayList<>();
                    for (ImageFiles imageFile : imageFiles) {
                        if (((currentAdded >= AppPreferences.getLimit(mCurrentActivity) &&
                                !AppPreferences.isPremium(mCurrentActivity))) || (!AppUtils.canUpload(mCurrentActivity))) {
                            imageFile.setSync(false);
                            imageFile.setSyncronizing(false);
                            imageFile.setImage_id(null);

                            RoomRepository.get().updateImage(imageFile, new RoomDataHandler() {
                                @Override
                                public void onError(String message) {
                                    Log.e(TAG, message);
                                }

                                @Override
                                public void onUpdateImage(String message) {
                                    Log.i(TAG, message);
                                }
                            });
                        } else {
                            idsList.add(imageFile.getId());
                        }
                    }

                    // Upload starts only when at least one row passed both checks.
                    if (idsList.size() > 0) {
                        AppUtils.startUploading(mCurrentActivity, idsList);
                    }
                }
            }
        });

        // Cleared right away, before the asynchronous query returns, so a quick second resume does
        // not start a second query.
        isCreated = false;
    }

    /**
     * Sets the album from the "album" extra, if present, and imports shared images from it. It
     * imports one image when "single" holds a uri string, or a list when "multiple" holds a
     * serialized list. It does nothing when the intent has no extras, and shows a toast when there
     * is no album.
     */
    public void handleIntent(Intent intent) {
        if (intent.getExtras() != null) {
            if (intent.getExtras().containsKey("album")) {
                album = intent.getParcelableExtra("album");
                Log.i(TAG, "Album " + album.getAlbum_name());
            }
            if (album != null) {
                // Needs the bound views; in onCreate, ButterKnife binding runs before this.
                initToolbar();
                if (intent.getExtras().containsKey("single")) {

                    Uri singleUri = Uri.parse(intent.getExtras().getString("single"));

                    Uri[] uriArray = new Uri[]{singleUri};
                    if (singleUri != null) {
                        sharedImageSave(uriArray);
                    } else {
                        AppUtils.makeToast(mCurrentActivity, "Your uri is Invalid");
                    }

                } else if (intent.getExtras().containsKey("multiple")) {

                    // Each element is cast to Parcelable and parsed again from its string form, so
                    // the elements must be parcelable objects whose toString gives a uri string.
                    ArrayList myList = (ArrayList) intent.getExtras().getSerializable("multiple");
                    Uri[] uriArray = new Uri[myList.size()];
                    for (int i = 0; i < myList.size(); i++) {
                        uriArray[i] = Uri.parse(((Parcelable) myList.get(i)).toString());
                    }
                    sharedImageSave(uriArray);
                }
            } else {
                AppUtils.makeToast(mCurrentActivity, "Album not Exists");
            }
        }
    }

    /**
     * Non-cancelable limit dialog. Cancel and try-for-free import the picks as local-only files.
     * Watch-video shows a rewarded ad, whose reward imports them and uploads the first.
     */
    public void showLimitReachDialog(List<Image> images, String title, String message) {
        Dialog dialog = new Dialog(mCurrentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.limite_reached_dialog_layout);

        // Stretches the dialog to the full screen width, with height fitting its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView tryForFreeBtn = dialog.findViewById(R.id.tryForFreeBtn);
        TextView watchVideoBtn = dialog.findViewById(R.id.watchVideoBtn);
        TextView limitTitleTv = dialog.findViewById(R.id.limitTitleTv);
        TextView limitTextTv = dialog.findViewById(R.id.limitTextTv);
        limitTitleTv.setText(title);
        limitTextTv.setText(message);
        AppCompatCheckBox neverShowCheck = dialog.findViewById(R.id.neverShowCheck);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                saveFilesLocally(images);
            }
        });

        tryForFreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The picks are imported locally first, then the subscription screen opens.
                saveFilesLocally(images);
                Intent intent = new Intent(mCurrentActivity, SubscriptionScreen.class);
                startActivity(intent);

            }
        });
        watchVideoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                watchVideoThenUpload(images);
            }
        });

        neverShowCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Stores the inverse of the checkbox. Ticking it saves false for the show
                // preference, so the next over-limit pick opens the reward-video dialog instead.
                AppPreferences.saveNeverShowPremiumDialog(mCurrentActivity, !isChecked);
            }
        });

        // Not shown while the screen is finishing; since the dialog cannot be cancelled, the picks
        // are then left unimported.
        if(!mCurrentActivity.isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Non-cancelable. Cancel imports the picks locally. Watch-video's reward imports them and
     * uploads the first.
     */
    public void showRewardVideoDialog(List<Image> images, String title, String message) {
        Dialog dialog = new Dialog(mCurrentActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        // Uses a different layout from the limit dialog, with only cancel and watch-video buttons.
        dialog.setContentView(R.layout.premium_rewardedvideo_dialog_layout);

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView cancelBtn = dialog.findViewById(R.id.cancelBtn);
        TextView watchVideoBtn = dialog.findViewById(R.id.watchVideoBtn);
        TextView watchVideoTitleTv = dialog.findViewById(R.id.watchVideoTitleTv);
        TextView watchVideoTextTv = dialog.findViewById(R.id.watchVideoTextTv);
        watchVideoTitleTv.setText(title);
        watchVideoTextTv.setText(message);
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

        if(!mCurrentActivity.isFinishing()){
            dialog.show();
        }

    }

    /**
     * Watch-video in both limit dialogs: the rewarded ad's reward hides the picks and uploads the
     * first, which raises the limit by one.
     */
    private void watchVideoThenUpload(List<Image> images) {
        // The picks are imported from the ad's close callback, so nothing is saved until that
        // callback runs.
        RewardedInterstitialAdsUtils.getInstance().showRewardedAd(false, mCurrentActivity, new MyAdListener() {
            @Override
            public void onAdClosed() {
                uploadFirstImage(images);
            }
        });
    }

    /**
     * Imports the picks like the normal path, but only the first is flagged as syncing and only
     * the first returned id is uploaded. After that, the limit preference is updated and a
     * snackbar confirms the upload.
     */
    private void uploadFirstImage(List<Image> images) {

        imageFilesList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getPath() != null) {

                performLockOperation(images.get(i).getPath());

                File source = new File(images.get(i).getPath());
                File dest = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), source.getName());

                ImageFiles imageFiles = new ImageFiles();
                imageFiles.setAlbumName(album.getAlbum_name());
                imageFiles.setSelected(false);
                imageFiles.setPath(dest.getPath());
                imageFiles.setName(dest.getName());
                imageFiles.setSync(false);
                imageFiles.setUnSyncronizing(false);
                imageFiles.setAlbumId(album.getId());

                imageFiles.setId(Repository.INSTANCE.countImages() + (i + 1));

                // Only index 0 gets the syncing flag. If the first pick had a null path, no row
                // carries the flag.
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
            public void onError(String message) {
                Log.e(TAG, message);
            }

            @Override
            public void onGetImagesIdsList(List<Long> idList) {
                Log.i(TAG, "Operation Successfull");
                List<Long> list = new ArrayList<>();
                // Takes the first id the insert returned, which belongs to the first pick that was
                // saved.
                list.add(idList.get(0));
                AppUtils.startUploading(mCurrentActivity, list);
                AppPreferences.setLimit(mCurrentActivity);
                AppUtils.showSnackBarSuccess(mCurrentActivity, "Uploading first image", AddImagesbtn);
            }
        });
    }

    /**
     * Imports the picks as rows with no syncing flag set and starts no upload, which leaves them
     * local-only.
     */
    private void saveFilesLocally(List<Image> images) {

        imageFilesList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            if (images.get(i).getPath() != null) {

                performLockOperation(images.get(i).getPath());

                File source = new File(images.get(i).getPath());
                File dest = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), source.getName());

                ImageFiles imageFiles = new ImageFiles();
                imageFiles.setAlbumName(album.getAlbum_name());
                imageFiles.setSelected(false);
                imageFiles.setPath(dest.getPath());
                imageFiles.setName(dest.getName());
                imageFiles.setSync(false);
                imageFiles.setUnSyncronizing(false);
                imageFiles.setAlbumId(album.getId());

                imageFiles.setId(Repository.INSTANCE.countImages() + (i + 1));

                imageFilesList.add(imageFiles);

            }
        }

        RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {
            @Override
            public void onError(String message) {
                Log.e(TAG, message);
            }

            @Override
            public void onGetImagesIdsList(List<Long> idList) {
                Log.i(TAG, "Operation Successfull");
            }
        });
    }


    /**
     * Only delegates to the parent. The static album, files, mAdapter and mCurrentActivity keep
     * their values after this screen goes away.
     */
    @Override
    public void onPause(){
        super.onPause();
    }
    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}

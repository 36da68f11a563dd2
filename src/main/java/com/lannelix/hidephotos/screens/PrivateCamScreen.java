/*
 * Opens a camera-only image picker as soon as the screen starts, and again after each import. Each
 * captured photo is copied into a private folder named after the chosen album and recorded in
 * Room. The album list comes from TrackAlbumViewModel's LiveData and is kept in a static list that
 * the adapter shares. A picker result that ImagePicker does not handle, such as a cancel, finishes
 * the activity. Once the total file count reaches 50 for a non-premium user, imports are still
 * stored but marked not syncing, and a premium dialog is shown instead of starting uploads.
 */
package com.lannelix.hidephotos.screens;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import butterknife.ButterKnife;

import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.adapter.AlbumAdapter;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.room.TrackAlbumViewModel;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.ViewDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PrivateCamScreen extends AppCompatActivity {

    private PrivateCamScreen mCurrentActivity;
    /**
     * Static, so it is shared by every instance; onCreate replaces it with a new empty list each
     * time.
     */
    private static ArrayList<Albums> albums;
    private TrackAlbumViewModel mAlbumsViewModel;
    private AlbumAdapter albumsAdapter;
    private boolean firstTime = false;
    /**
     * Target album for imports. It keeps its last value between imports and is null until an album
     * list has been seen.
     */
    private Albums album;
    private Executor executor = Executors.newSingleThreadExecutor();
    /**
     * Rebuilt for each import and handed to the Room insert in one batch.
     */
    private ArrayList<ImageFiles> imageFilesList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_cam);
        mCurrentActivity = this;
        getIntent();
        ButterKnife.bind(this);
        firstTime = true;
        albums = new ArrayList<>();
        // LiveData delivers values only once the activity is started, so albumsAdapter, created on
        // the next line, already exists when onChanged first runs.
        setUpAlbumsObserver();
        albumsAdapter = new AlbumAdapter(mCurrentActivity, albums);
        captureCameraImage();
    }

    public void setUpAlbumsObserver() {
        mAlbumsViewModel = ViewModelProviders.of(this).get(TrackAlbumViewModel.class);
        // Update the cached copy of the albums in the adapter.
        final Observer<List<Albums>> albumsObserver = new Observer<List<Albums>>() {
            @Override
            public void onChanged(final List<Albums> albumsList) {
                // Null lists are ignored. The list is refilled in place so the adapter and
                // addImagesToLock share the same instance.
                if (albumsList != null) {
                    albums.clear();
                    albums.addAll(albumsList);
                    albumsAdapter.updateItems(albums);
                }
            }
        };
        // Observing with the activity as lifecycle owner stops updates automatically when the
        // activity is destroyed.
        mAlbumsViewModel.getAlbumsLiveData().observe(mCurrentActivity, albumsObserver);
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {

        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {

            // The loading view is shown and the camera button hidden while copying runs;
            // captureCameraImage hides the loading view again at the end.
            findViewById(R.id.loadingLay).setVisibility(View.VISIBLE);
            findViewById(R.id.privateCameraBtn).setVisibility(View.GONE);
            addImagesToLock(data);

        } else {
            // Any other result, including a cancelled capture, resets the background flag and
            // closes the screen.
            AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void addImagesToLock(Intent data) {
        final List<Image> images = ImagePicker.getImages(data);
        ImagePicker.getFirstImageOrNull(data);
        // The album named "Main Album" is matched case-insensitively. Otherwise the first album is
        // used. With no albums loaded, album keeps its previous value; while that is none, nothing
        // is imported.
        for (Albums album1 : albums) {
            if (album1.getAlbum_name().equalsIgnoreCase("Main Album")) {
                album = album1;
                break;
            } else {
                album = albums.get(0);
            }
        }

        if (images != null && album != null) {

            // Counts stored, uploading and newly picked files together. Example: 45 stored plus 2
            // uploading plus 3 picked gives 50, which takes the over-limit branch for a
            // non-premium user.
            int i = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true) + images.size();
            imageFilesList = new ArrayList<>();
            if (i >= 50 && !AppPreferences.isPremium(mCurrentActivity)) {
                for (int j = 0; j < images.size(); j++) {
                    if (images.get(j).getPath() != null) {
                        performLockOperation(images.get(j).getPath());
                        File source = new File(images.get(j).getPath());
                        File dest = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), source.getName());
                        ImageFiles imageFile = new ImageFiles();
                        imageFile.setAlbumName(album.getAlbum_name());
                        imageFile.setSelected(false);
                        imageFile.setPath(dest.getPath());
                        imageFile.setName(dest.getName());
                        imageFile.setSync(false);
                        imageFile.setUnSyncronizing(false);
                        imageFile.setAlbumId(album.getId());
                        // Ids continue from the current image count. With 10 images stored, the
                        // item at j = 2 gets id 13; items with a null path are skipped but still
                        // use up their index.
                        imageFile.setId(Repository.INSTANCE.countImages() + (j + 1));
                        imageFile.setSyncronizing(false);
                        imageFilesList.add(imageFile);
                    }
                }
                RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {
                    @Override
                    public void onError(String errorMessage) {
                        Log.e("Private Cam Screen", errorMessage);
                    }

                    @Override
                    public void onGetImagesIdsList(List<Long> idsList) {
                        Log.i("Private Cam Screen", "Operation Successfull");
                        ViewDialog viewDialog = new ViewDialog();
                        // In the over-limit branch, records are inserted with syncing off and no
                        // upload starts; the premium dialog is shown instead.
                        viewDialog.showDialogPremiumNotDone(mCurrentActivity);
                    }
                });
            } else {
                for (int j = 0; j < images.size(); j++) {
                    if (images.get(j).getPath() != null) {
                        performLockOperation(images.get(j).getPath());
                        File source = new File(images.get(j).getPath());
                        File dest = new File(getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), source.getName());
                        ImageFiles imageFile = new ImageFiles();
                        imageFile.setAlbumName(album.getAlbum_name());
                        imageFile.setSelected(false);
                        imageFile.setPath(dest.getPath());
                        imageFile.setName(dest.getName());
                        imageFile.setSync(false);
                        imageFile.setUnSyncronizing(false);
                        imageFile.setAlbumId(album.getId());
                        imageFile.setId(Repository.INSTANCE.countImages() + (j + 1));
                        // Whether each record is marked as syncing depends on AppUtils.canUpload
                        // at the moment that record is built.
                        if (AppUtils.canUpload(mCurrentActivity)) {
                            imageFile.setSyncronizing(true);
                        } else if (!AppUtils.canUpload(mCurrentActivity)) {
                            imageFile.setSyncronizing(false);
                        }
                        imageFilesList.add(imageFile);
                    }
                }


                RoomRepository.getNew().insertImagesList(imageFilesList, new RoomDataHandler() {
                    @Override
                    public void onError(String errorMessage) {
                        Log.e("Private Cam Screen: ", errorMessage);
                    }

                    @Override
                    public void onGetImagesIdsList(List<Long> idsList) {
                        // The ids returned by Room for the inserted rows are what the upload is
                        // started with.
                        AppUtils.startUploading(mCurrentActivity, idsList);
                    }
                });

            }


        } else {
            // Reached when the picker returned no image list or no album is known.
            AppUtils.makeToast(mCurrentActivity, "No photo imported");
        }
        // The camera reopens whatever the outcome, so the user can keep capturing until they
        // cancel.
        captureCameraImage();
    }

    /**
     * Copies one file into the album folder and shows a toast on success. Any exception is only
     * logged, and the caller still adds the record for that file.
     */
    private void performLockOperation(String path) {
        try {
            AppUtils.copyFileOrDirectory(mCurrentActivity, path, getFilesDir().getAbsolutePath() + "/" + album.getAlbum_name(), album);
            AppUtils.makeToast(mCurrentActivity, "Photo added to album");
        } catch (Exception e) {
            Log.e("Exe", e.toString());
        }
    }

    /**
     * Hides the loading view and starts the picker in camera-only mode; its result returns through
     * onActivityResult.
     */
    private void captureCameraImage() {
        findViewById(R.id.loadingLay).setVisibility(View.GONE);
        ImagePicker.cameraOnly().start(this);
    }

    public void onClick(View view) {
        captureCameraImage();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the background flag on every resume, as onActivityResult does before finishing.
        AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
    }

}

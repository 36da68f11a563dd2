/*
 * Unlocks a hidden image. It removes the image from the app's Room records and, when it has a
 * Drive id, from Google Drive. It then hands the file to AppUtils.unhideFile, targeting a public
 * folder under external storage. doInBackground picks a local-only path for images without a Drive
 * id, and otherwise a Drive delete on a static single-thread executor. After a Drive success or a
 * 404 the file is unhidden and the Room row removed. Any other failure keeps the row and rewrites
 * it as synced, not unsyncing and not selected. onPreExecute must build the Drive client first.
 */
package com.lannelix.hidephotos.async;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Constants;
import com.lannelix.hidephotos.utils.GoogleUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UnLockAsynchTask extends AsyncTask<Void, Void, Void> {

    private Drive googleDriveService;
    private ImageFiles imageFile;
    private GoogleSignInAccount account;
    private Context context;
    /**
     * Shared by all instances of this class, so unlock requests reach Drive one at a time.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();

    public UnLockAsynchTask(@NotNull Context context, @NotNull ImageFiles imageFile) {
        this.imageFile = imageFile;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (imageFile.getImage_id() != null) {
            deleteFolderFile(imageFile);
        } else {
            unlockFile(imageFile);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        account = GoogleSignIn.getLastSignedInAccount(context);
        googleDriveService = GoogleUtils.getInstance().getDriveService(account);

    }

    private void unlockFile(ImageFiles imageFile) {

        // The row is deleted first, and the file is unhidden only in the success callback. A
        // failed row delete therefore shows a toast and leaves the file untouched.
        RoomRepository.get().deleteImage(imageFile, new RoomDataHandler() {

            @Override
            public void onError(@org.jetbrains.annotations.NotNull String error) {
                AppUtils.makeToast(context, error);
            }

            @Override
            public void onDeleteImage(String success) {

                Log.i("", success);

                // The target folder is Constants.FOLDER_NAME directly under external storage.
                // mkdirs returns false when the folder already exists; that result is ignored,
                // since unhideFile is called either way.
                File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDER_NAME);
                mediaStorageDir.mkdirs();
                AppUtils.unhideFile(context, imageFile, imageFile.getPath(), mediaStorageDir.getAbsolutePath());


            }
        });

    }

    public Task<ImageFiles> deleteFolderFile(final ImageFiles imageFile) {

        return Tasks.call(mExecutor, new Callable<ImageFiles>() {

            @Override
            public ImageFiles call() throws Exception {

                googleDriveService
                        .files()
                        .delete(imageFile.getImage_id())
                        .execute();
                return imageFile;
            }
        }).addOnSuccessListener(new OnSuccessListener<ImageFiles>() {

            @Override
            public void onSuccess(ImageFiles imageFile) {

                if (imageFile.getImage_id() != null) {

                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDER_NAME);
                    mediaStorageDir.mkdirs();
                    // On this path the file is unhidden before the row is deleted, the opposite
                    // order to unlockFile.
                    AppUtils.unhideFile(context, imageFile, imageFile.getPath(), mediaStorageDir.getAbsolutePath());
                    RoomRepository.get().deleteImage(imageFile, new RoomDataHandler() {

                        @Override
                        public void onError(@org.jetbrains.annotations.NotNull String error) {
                            AppUtils.makeToast(context, error);
                        }

                        @Override
                        public void onDeleteImage(String success) {
                            Log.i("", success);
                        }
                    });
                }
            }
        }).addOnFailureListener(new OnFailureListener() {

            @Override
            public void onFailure(@NonNull Exception e) {

                int code = 0;
                try {
                    code = ((GoogleJsonResponseException) e).getStatusCode();
                    Log.e("", "Unable to delete file" + e.getMessage());
                } catch (NullPointerException | ClassCastException m) {
                    Log.e("", "Unable to delete file" + e.getMessage());
                }
                // The code != 0 test adds nothing beyond code == 404. For example, 404 unhides the
                // file and deletes the row, while 403 or 0 restores the row.
                if (code != 0 && code == 404) {

                    File mediaStorageDir = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDER_NAME);
                    mediaStorageDir.mkdirs();
                    AppUtils.unhideFile(context, imageFile, imageFile.getPath(), mediaStorageDir.getAbsolutePath());
                    RoomRepository.get().deleteImage(imageFile, new RoomDataHandler() {

                        @Override
                        public void onError(@org.jetbrains.annotations.NotNull String error) {
                            Log.e("", error);
                        }

                        @Override
                        public void onDeleteImage(String success) {
                            Log.i("", success);
                        }
                    });

                } else {

                    // These flags undo the in-progress state on the in-memory object before it is
                    // written back. The image therefore stays hidden, with its row listed as
                    // synced.
                    imageFile.setUnSyncronizing(false);
                    imageFile.setSync(true);
                    imageFile.setSelected(false);
                    RoomRepository.get().updateImage(imageFile, new RoomDataHandler() {

                        @Override
                        public void onError(@org.jetbrains.annotations.NotNull String error) {
                            Log.e("", error);
                        }

                        @Override
                        public void onUpdateImage(String success) {
                            Log.i("", success);
                        }
                    });

                }
            }
        });

    }

}

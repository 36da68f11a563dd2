/*
 * Removes a hidden image from Google Drive when it has a Drive id, and from local storage and the
 * Room database. doInBackground picks the path. An image without an id only has its local file and
 * row deleted. An image with an id is first deleted on Drive through a static single-thread
 * executor, and the listeners then decide what happens locally. On success or on a 404 the local
 * file and row go away. Any other failure keeps both and writes the row back as synced, not
 * unsyncing and not selected. onPreExecute must have built the Drive client first.
 */
package com.lannelix.hidephotos.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.utils.AppUtils;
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

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DeleteImageFileAsynchTask extends AsyncTask<Void, Void, Void> {

    private Drive googleDriveService;
    private ImageFiles imageFile;
    private GoogleSignInAccount account;
    private Context context;
    /**
     * Shared by every instance of this class, so several deletions queued at once reach Drive one
     * by one, in submission order.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();

    public DeleteImageFileAsynchTask(@NotNull Context context, @NotNull ImageFiles imageFile) {
        this.imageFile = imageFile;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if (imageFile.getImage_id() != null) {
            deleteFolderFile(imageFile);
        } else {
            // With no Drive id there is nothing to delete remotely, so only local state is
            // removed.
            deleteFile(imageFile);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        account = GoogleSignIn.getLastSignedInAccount(context);
        googleDriveService = GoogleUtils.getInstance().getDriveService(account);
    }

    private void deleteFile(ImageFiles imageFile) {
        // The file goes first and the row is removed next; the Room callback only logs either
        // outcome.
        new java.io.File(imageFile.getPath()).delete();
        RoomRepository.get().deleteImage(imageFile, new RoomDataHandler() {

            @Override
            public void onError(@NotNull String error) {
                Log.e("", error);
            }

            @Override
            public void onDeleteImage(String success) {
                Log.i("", success);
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

                // The Callable hands back the same object, so this re-checks the id just deleted.
                // When reached from doInBackground it is never null here.
                if (imageFile.getImage_id() != null) {

                    new java.io.File(imageFile.getPath()).delete();
                    RoomRepository.get().deleteImage(imageFile, new RoomDataHandler() {

                        @Override
                        public void onError(@NotNull String error) {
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
                    // Casting a failure that is not a JSON error response, such as a plain
                    // IOException from the request, throws ClassCastException. The catch then
                    // toasts the original message, and code stays 0, which routes to the restore
                    // branch below.
                    code = ((GoogleJsonResponseException) e).getStatusCode();
                    Log.e("", "Unable to delete file" + e.getMessage());
                } catch (Exception m) {
                    AppUtils.makeToast(context, e.getMessage());
                }

                // A 404 means Drive no longer has the file, so the image is cleaned up locally
                // just as on success. For example, 404 deletes, while 403, 500 or code 0 restore.
                if (code == 404) {

                    new java.io.File(imageFile.getPath()).delete();
                    RoomRepository.get().deleteImage(imageFile, new RoomDataHandler() {

                        @Override
                        public void onError(@NotNull String error) {
                            AppUtils.makeToast(context, error);
                        }

                        @Override
                        public void onDeleteImage(String success) {
                            Log.i("", success);
                        }
                    });

                } else {

                    // The in-memory object is changed first and then written with updateImage, so
                    // the stored row matches the object the caller holds.
                    imageFile.setUnSyncronizing(false);
                    imageFile.setSync(true);
                    imageFile.setSelected(false);
                    RoomRepository.get().updateImage(imageFile, new RoomDataHandler() {

                        @Override
                        public void onError(@NotNull String error) {
                            AppUtils.makeToast(context, error);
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

/*
 * Removes an image's copy from Google Drive while keeping the local file and its Room row, and
 * records the new sync state in that row. onPreExecute builds the Drive client, and doInBackground
 * queues the delete on a static single-thread executor. The listeners then update the row's flags:
 * sync is cleared on success, and on failure the result depends on the HTTP status.
 */
package com.lannelix.hidephotos.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.utils.GoogleUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class UnSyncAsynchTask extends AsyncTask<Void, Void, Void> {

    private Drive googleDriveService;
    private ImageFiles imageFile;
    private GoogleSignInAccount account;
    private Context context;
    /**
     * Static, so unsync requests from several instances run against Drive one at a time.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();

    public UnSyncAsynchTask(Context context, ImageFiles imageFile) {

        this.imageFile = imageFile;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        // There is no branch on the Drive id here; the id goes to the delete request as it stands.
        deleteFolderFile(imageFile);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        account = GoogleSignIn.getLastSignedInAccount(context);
        googleDriveService = GoogleUtils.getInstance().getDriveService(account);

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

                // The Callable returns the same object, so this checks the id just deleted.
                if (imageFile.getImage_id() != null) {

                    // Both flags go false, since the image is no longer on Drive and no longer
                    // mid-unsync. The local file is left alone.
                    imageFile.setSync(false);
                    imageFile.setUnSyncronizing(false);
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
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                // A 404 means the Drive copy is already gone, so the image is no longer synced. Any
                // other failure restores the synced state, so the image still shows as stored on
                // Drive.
                imageFile.setUnSyncronizing(false);
                // Examples: status 404 gives sync false, while 403 or 500 gives true. An exception
                // that is not a GoogleJsonResponseException also gives true.
                imageFile.setSync(!(e instanceof GoogleJsonResponseException
                        && ((GoogleJsonResponseException) e).getStatusCode() == 404));
                // Passing the exception as the third argument logs its stack trace as well.
                Log.e("", "Unable to delete file", e);
                // One update writes both flags. If it fails, the error is only logged and the
                // stored row keeps its earlier flags.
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
        });
    }
}

/*
 * Permanently removes one recycle-bin entry: its Drive copy when it has a Drive id, its file at
 * the recycle-bin path, and its Room row. doInBackground chooses between a local-only delete and a
 * Drive delete queued on a static single-thread executor, whose listeners then clean up locally. A
 * Drive success or a 404 removes the file and the row. Any other failure keeps both, shows the
 * error, and writes the row back as synced, not unsyncing and not selected. The Drive client must
 * be built by onPreExecute before either Drive step runs.
 */
package com.lannelix.hidephotos.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lannelix.hidephotos.room.RecycleBinImages;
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

public class DeleteRecycleBinFileAsynchTask extends AsyncTask<Void, Void, Void> {

    private Drive googleDriveService;
    private RecycleBinImages recycleBinImage;
    private GoogleSignInAccount account;
    private Context context;
    /**
     * One thread per class, so Drive deletes from several instances run strictly one after
     * another.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();

    public DeleteRecycleBinFileAsynchTask(Context context, RecycleBinImages recycleBinImage) {

        this.recycleBinImage = recycleBinImage;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        if (recycleBinImage.getImage_id() != null) {
            deleteFolderFile(recycleBinImage);
        } else {
            // Without a Drive id no network call is made.
            deleteFile(recycleBinImage);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        account = GoogleSignIn.getLastSignedInAccount(context);
        googleDriveService = GoogleUtils.getInstance().getDriveService(account);

    }

    private void deleteFile(RecycleBinImages recycleBinImage) {

        // The order here is row first, file second. The file at the recycle-bin path is deleted
        // only inside the success callback, so a failed row delete leaves the file in place and
        // shows a toast.
        RoomRepository.get().deleteRecycleBinFile(recycleBinImage, new RoomDataHandler() {

            @Override
            public void onError(@NotNull String error) {
                AppUtils.makeToast(context, error);
            }

            @Override
            public void onDeleteRecycleBinFile(String success) {
                new java.io.File(recycleBinImage.getRecycleBin_path()).delete();
                Log.i("", success);
            }
        });
    }

    public Task<RecycleBinImages> deleteFolderFile(final RecycleBinImages recycleBinImage) {

        return Tasks.call(mExecutor, new Callable<RecycleBinImages>() {
            @Override
            public RecycleBinImages call() throws Exception {

                googleDriveService
                        .files()
                        .delete(recycleBinImage.getImage_id())
                        .execute();
                return recycleBinImage;
            }
        }).addOnSuccessListener(new OnSuccessListener<RecycleBinImages>() {
            @Override
            public void onSuccess(RecycleBinImages recycleBinImages) {

                // Reads the captured parameter rather than the listener's argument. The Callable
                // returns that same object, and when called from doInBackground its id is
                // non-null.
                if (recycleBinImage.getImage_id() != null) {

                    // On this path the file goes before the row, the reverse of deleteFile.
                    new java.io.File(recycleBinImage.getRecycleBin_path()).delete();
                    RoomRepository.get().deleteRecycleBinFile(recycleBinImage, new RoomDataHandler() {

                        @Override
                        public void onError(@org.jetbrains.annotations.NotNull String error) {
                            AppUtils.makeToast(context, error);
                        }

                        @Override
                        public void onDeleteRecycleBinFile(String success) {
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
                    // For a failure that is not a JSON error response, the cast throws
                    // ClassCastException and the catch toasts that cast exception's message, not
                    // the Drive error. Code then stays 0 and the else branch runs, which toasts
                    // the Drive error as well.
                    code = ((GoogleJsonResponseException) e).getStatusCode();
                    Log.e("", "Unable to delete file" + e.getMessage());

                } catch (Exception m) {
                    AppUtils.makeToast(context, m.getMessage());
                }

                // Only HTTP 404 counts as already gone. For example, 404 removes the file and row
                // with no message, while 401, 500 or code 0 keep them.
                if (code == 404) {

                    new java.io.File(recycleBinImage.getRecycleBin_path()).delete();
                    RoomRepository.get().deleteRecycleBinFile(recycleBinImage, new RoomDataHandler() {

                        @Override
                        public void onError(@org.jetbrains.annotations.NotNull String error) {
                            AppUtils.makeToast(context, error);
                        }

                        @Override
                        public void onDeleteRecycleBinFile(String success) {
                        }
                    });

                } else {

                    recycleBinImage.setUnSyncronizing(false);
                    recycleBinImage.setSync(true);
                    recycleBinImage.setSelected(false);
                    // The toast comes before the update is queued, so the user sees the error
                    // whether or not the row update then succeeds.
                    AppUtils.makeToast(context, e.getMessage());
                    RoomRepository.get().updateRecycleBinFile(recycleBinImage, new RoomDataHandler() {

                        @Override
                        public void onError(@org.jetbrains.annotations.NotNull String error) {
                            AppUtils.makeToast(context, error);
                        }

                        @Override
                        public void onUpdateRecycleBinFile(String success) {
                            Log.i("", success);
                        }
                    });
                }
            }
        });

    }
}

/*
 * Deletes one Drive file, given as a Drive file model, from Google Drive. onPreExecute looks up
 * the last signed-in account and builds the Drive client on the UI thread. doInBackground then
 * hands the delete to a static executor through Tasks.call. The success or failure listener
 * reports the outcome with a log line or a toast. No local file or database row is touched.
 */
package com.lannelix.hidephotos.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.GoogleUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;

import org.jetbrains.annotations.NotNull;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DeleteFileAsyncTask extends AsyncTask<Void, Void, Void> {
    private Drive googleDriveService;
    private com.google.api.services.drive.model.File file;
    private GoogleSignInAccount account;
    private Context context;
    /**
     * Static, so the one thread belongs to the class rather than to an instance. Each of the other
     * task classes keeps its own executor, so their Drive calls can run alongside these.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();

    public DeleteFileAsyncTask(@NotNull Context mContext, @NotNull com.google.api.services.drive.model.File file) {
        this.file = file;
        this.context = mContext;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // With a null id no request is made, and the task ends without any report.
        if (file.getId() != null) {
            deleteFolderFile(file);
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // These two fields must be set before deleteFolderFile runs. execute() guarantees this,
        // but calling deleteFolderFile directly on a fresh instance would find the Drive client
        // null.
        account = GoogleSignIn.getLastSignedInAccount(context);
        googleDriveService = GoogleUtils.getInstance().getDriveService(account);
    }

    public Task<com.google.api.services.drive.model.File> deleteFolderFile(final com.google.api.services.drive.model.File file) {

        // The delete runs on one single-thread executor that all these tasks share. doInBackground
        // returns as soon as it is queued, not when Drive answers.
        return Tasks.call(mExecutor, new Callable<com.google.api.services.drive.model.File>() {
            @Override
            public com.google.api.services.drive.model.File call() throws Exception {

                googleDriveService
                        .files()
                        .delete(file.getId())
                        .execute();
                return file;
            }
        }).addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
            @Override
            public void onSuccess(com.google.api.services.drive.model.File file) {

                if (file.getId() != null) {
                    Log.i("", "File successfully Deleted");
                }

            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {
                // Task listeners added without an executor run on the main thread, which is why a
                // toast can be shown here. The message is the raw exception text from the Drive
                // client.
                AppUtils.makeToast(context, e.getMessage());
            }
        });


    }
}

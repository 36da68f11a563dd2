/*
 * Deletes queued photos from Google Drive one at a time while the service runs. On creation it
 * builds a Drive client from the last signed-in Google account and observes the queued-deletion
 * table. Each emission of a non-empty list starts one delete of its first entry, guarded by the
 * shared deleting flag. A successful Drive delete, or a 404 showing the file is already gone,
 * removes the row through the repository and lowers the stored total file count; that table change
 * lets the next emission start the next file. An empty list marks the run complete, broadcasts
 * success and stops; other failures broadcast failure and stop.
 */
package com.lannelix.hidephotos.services;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.room.FilesToBeDeleted;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.GoogleUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.services.drive.Drive;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class DeleteFilesService extends Service implements Executor {
    private ArrayList<FilesToBeDeleted> deletedFiles = new ArrayList<>();
    /**
     * Static, so it is shared by every instance of the service. It is true while one delete is in
     * flight and blocks further starts until a callback or onDestroy clears it.
     */
    private static boolean deleting = false;
    private Drive googleDriveService;
    private Observer<List<FilesToBeDeleted>> deletedFilesObserver;
    private LiveData<List<FilesToBeDeleted>> filesToBeDeleted;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate this service after killing it. The work is driven by
        // onCreate and the observer, not by the intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        // Without a signed-in account no Drive client can be built, so the service stops without
        // observing anything.
        if (googleSignInAccount != null) {
            googleDriveService = GoogleUtils.getInstance().getDriveService(googleSignInAccount);
            setUpFilesToBeDeletedObserver();
        } else {
            stopSelf();
        }
    }

    public void setUpFilesToBeDeletedObserver() {
        // Copies the latest list into deletedFiles so deleteFile always works on the current head
        // of the queue.
        deletedFilesObserver = filesToBeDeletedList -> {
            if (filesToBeDeletedList != null && filesToBeDeletedList.size() > 0) {
                deletedFiles.clear();
                deletedFiles.addAll(filesToBeDeletedList);
                deleteFile();
            } else {
                // A null or empty list means nothing is left queued, so the run is reported as
                // finished and successful.
                deleting = false;
                sendBroadcast(true);
                AppPreferences.saveIsDeleteComplete(DeleteFilesService.this, true);
                stopSelf();
            }
        };
        filesToBeDeleted = AppDatabase.getInstance().FilesToBeDeletedDao().findFilesToBeDeletedLiveData();
        // observeForever has no lifecycle owner, so onDestroy must remove this observer or it
        // would keep firing after the service stops.
        filesToBeDeleted.observeForever(deletedFilesObserver);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (filesToBeDeleted != null)
            filesToBeDeleted.removeObserver(deletedFilesObserver);
        deleting = false;
    }

    private void sendBroadcast(boolean isSuccess) {
        Intent intent = new Intent();
        intent.setAction("delete");
        intent.putExtra("success", isSuccess);
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
    }

    @Override
    public void execute(Runnable runnable) {
        runnable.run();
    }

    private void deleteFile() {
        if (!deleting) {
            // When AppUtils.canDelete refuses, the run is marked incomplete and a failure is
            // broadcast before stopping.
            if (AppUtils.canDelete(this)) {
                if (deletedFiles.size() > 0) {
                    deleting = true;
                    AppPreferences.saveIsDeleteComplete(DeleteFilesService.this, false);
                    // Only the first queued file is sent here. The rest wait for the table change
                    // that follows removal of its row.
                    new DeleteAsyncTask().execute(deletedFiles.get(0));
                }
            } else {
                AppPreferences.saveIsDeleteComplete(DeleteFilesService.this, false);
                sendBroadcast(false);
                stopSelf();
            }
        }
    }

    public class DeleteAsyncTask extends AsyncTask<FilesToBeDeleted, Void, Void> {

        DeleteAsyncTask() {
        }

        @Override
        protected Void doInBackground(FilesToBeDeleted... files) {
            deleteFile(files[0]);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);
        }

        public Task<FilesToBeDeleted> deleteFile(FilesToBeDeleted fileToBeDeleted) {
            return Tasks.call(DeleteFilesService.this, () -> {
                googleDriveService.files().delete(fileToBeDeleted.getImage_id()).execute();
                return fileToBeDeleted;
            }).addOnSuccessListener((deletedFile) -> {
                if (deletedFile.getImage_id() != null) {
                    RoomRepository.getNew().deleteFile(deletedFile, new RoomDataHandler() {
                        @Override
                        public void onError(String error) {
                            deleting = false;
                            AppUtils.makeToast(DeleteFilesService.this, error);
                            sendBroadcast(false);
                            AppPreferences.saveIsDeleteComplete(DeleteFilesService.this, false);
                            stopSelf();
                        }

                        @Override
                        public void onDeleteFile(String response) {
                            // Keeps the stored total from going below zero: for example, a total
                            // of 3 becomes 2, while 0 stays 0.
                            int tf = AppPreferences.getTotalFiles(DeleteFilesService.this);
                            if (tf > 0) {
                                tf--;
                                AppPreferences.setTotalFiles(DeleteFilesService.this, tf);
                            }
                            // Clearing the flag lets the next observer emission start the
                            // following file.
                            deleting = false;
                        }
                    });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    int responseCode = 0;
                    try {
                        // An exception that is not a GoogleJsonResponseException fails this cast
                        // and is logged in the catch. responseCode then stays 0, so the failure
                        // branch below is taken.
                        responseCode = ((GoogleJsonResponseException) e).getStatusCode();
                        Log.e("", "Unable to delete file" + e.getMessage());
                    } catch (Exception e1) {
                        Log.e("", "Unable to delete file" + e1.getMessage());
                    }
                    if (responseCode == 404) {
                        //delete the file from database as it has been already deleted from drive
                        RoomRepository.getNew().deleteFile(fileToBeDeleted, new RoomDataHandler() {
                            @Override
                            public void onError(String error) {
                                AppUtils.makeToast(DeleteFilesService.this, error);
                                AppPreferences.saveIsDeleteComplete(DeleteFilesService.this, false);
                                sendBroadcast(false);
                                deleting = false;
                                stopSelf();
                            }

                            @Override
                            public void onDeleteFile(String response) {
                                int tf = AppPreferences.getTotalFiles(DeleteFilesService.this);
                                if (tf > 0) {
                                    tf--;
                                    AppPreferences.setTotalFiles(DeleteFilesService.this, tf);
                                }
                                deleting = false;
                            }
                        });
                    } else {
                        // A non-404 error ends the run with the row still queued, so the same file
                        // is tried again the next time the service runs.
                        AppPreferences.saveIsDeleteComplete(DeleteFilesService.this, false);
                        sendBroadcast(false);
                        deleting = false;
                        stopSelf();
                    }
                }
            });
        }

    }
}

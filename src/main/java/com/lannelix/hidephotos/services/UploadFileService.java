/*
 * Uploads image records to the Google Drive app data folder as a started service, one file at a
 * time, and shows progress in notification id 1. Record ids arrive either with a start intent or
 * with a local "image" broadcast. Both paths load the ImageFiles records from Room, merge them
 * into imageFilesList through union and call uploadFile. Each upload runs in a SaveAsynchTask
 * whose success or failure handler updates the Room record and then calls OnSynchronized, which
 * starts the next file or, once the list is empty, posts a final notification, broadcasts "upload"
 * and stops the service.
 */
package com.lannelix.hidephotos.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.listeners.OnResponseCallback;
import com.lannelix.hidephotos.listeners.SyncListener;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.room.RoomRequestHandler;
import com.lannelix.hidephotos.screens.BackUpActivity;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.API26Wrapper;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.GoogleDriveFileHolder;
import com.lannelix.hidephotos.utils.GoogleUtils;
import com.lannelix.hidephotos.utils.SystemServices;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Implements Executor so that Tasks.call in SaveAsynchTask runs the Drive request on the calling
 * thread, and SyncListener so that the service itself is told when each file finishes.
 */
public class UploadFileService extends Service implements Executor, SyncListener {


    private static final String TAG = UploadFileService.class.getName();

    /**
     * Static, so it is shared by every instance; it stays null when no Google account has signed
     * in, because onCreate only builds it for a non-null account.
     */
    private static Drive googleDriveService;
    private List<String> imageFilesNamesList = new ArrayList<>();
    /**
     * Queue of records still to handle; index 0 is the file being uploaded or failed, union
     * appends to the end, and the handlers remove entries by object rather than by index.
     */
    private List<ImageFiles> imageFilesList = new ArrayList<>();
    /**
     * Set to this in onCreate; every completion path reports through it.
     */
    private SyncListener lisener;
    /**
     * One-based position of the current file, shown as "Uploading x / y"; it grows once per
     * attempted file and is reset to 0 on completion or cancel.
     */
    private int uploadingFile = 0;
    /**
     * Grows by the number of new records that union accepts, so a batch that arrives mid-run
     * raises the "y" of the progress text.
     */
    private int totalFiles = 0;
    /**
     * True from the start of a SaveAsynchTask until its success or failure handler runs;
     * uploadFile refuses to start a second file while it is set.
     */
    private boolean uploading;
    /**
     * Once set, no path in this class clears it, so this service instance starts no further
     * uploads after a cancel.
     */
    private boolean isCancelCalled = false;
    private int uploadedFiles = 0;
    private int errorFiles = 0;
    private boolean error = false;

    @Override
    public void onCreate() {
        super.onCreate();

        // Initialize the Google Drive service
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            googleDriveService = GoogleUtils.getInstance().getDriveService(account);
        }

        IntentFilter intentFilter = new IntentFilter();
        // Lets other components add ids to a running service by sending a local broadcast with
        // this action.
        intentFilter.addAction("image");
        // Registered on the application context and removed again in onDestroy.
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(ImageFileReciever, intentFilter);
        lisener = this;

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A start intent carrying extras is treated as a batch of record ids under "idsList"; the
        // Cancel intent built by the notifications carries no extras.
        if (intent.getExtras() != null) {
            ArrayList idsList = (ArrayList) intent.getSerializableExtra("idsList");
            RoomRequestHandler.getImageFilesByIds(idsList, new OnResponseCallback() {
                @Override
                public void onResponseList(ArrayList<?> list) {
                    if (list != null && list.size() > 0) {

                        // If a file is already uploading, uploadFile starts nothing, and the
                        // merged records wait until OnSynchronized moves the queue on.
                        union((List<ImageFiles>) list);
                        uploadFile();
                    } else {
                        // No matching records were found, so the service stops instead of staying
                        // idle.
                        stopSelf();
                    }
                }

                @Override
                public void onResponse(Object o) {

                }

                @Override
                public void onError(String message) {
                    Log.e("Error: ", "Something Went Wrong");
                    // A failed lookup is reported as an unsuccessful sync; OnSynchronized then
                    // finishes the run if the queue is empty.
                    lisener.OnSynchronized(false);
                }
            });
        }
        // The action comes from the Cancel button's PendingIntent on the upload notification.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Cancel")) {
            isCancelCalled = true;
            SystemServices.getNotificationManager().cancel(1);
            cancelUploading();
        }

        // START_NOT_STICKY: if the process is killed, the service is not recreated with a null
        // intent.
        return START_NOT_STICKY;
    }

    /**
     * Same handling as onStartCommand, except that an empty lookup calls OnSynchronized(true)
     * instead of stopSelf, so an empty queue still gets the completion notification and the
     * "upload" broadcast.
     */
    private BroadcastReceiver ImageFileReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getExtras() != null) {
                ArrayList idsList = (ArrayList) intent.getSerializableExtra("idsList");

                RoomRequestHandler.getImageFilesByIds(idsList, new OnResponseCallback() {
                    @Override
                    public void onResponseList(ArrayList<?> list) {
                        if (list != null && list.size() > 0) {
                            union((List<ImageFiles>) list);
                            uploadFile();

                        } else {
                            lisener.OnSynchronized(true);
                        }

                    }

                    @Override
                    public void onResponse(Object o) {

                    }

                    @Override
                    public void onError(String message) {
                        Log.e("Error: ", "Something Went Wrong");
                        lisener.OnSynchronized(false);
                    }
                });
            }

            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("Cancel")) {
                isCancelCalled = true;
                SystemServices.getNotificationManager().cancel(1);
                cancelUploading();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Started-only service; binding is not supported.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(ImageFileReciever);

    }

    /**
     * Runs the command inline, so Tasks.call blocks the AsyncTask worker thread for the whole
     * Drive request.
     */
    @Override
    public void execute(Runnable command) {
        command.run();
    }


    /**
     * Has three outcomes: start the head of the queue if uploading is allowed and nothing is
     * running or cancelled; if uploading is not allowed and nothing is running, fail the head
     * file; otherwise do nothing but refresh the notification. With three files queued and
     * canUpload false, each file fails in turn through OnSynchronized, giving errorFiles = 3.
     */
    private void uploadFile() {
        if (AppUtils.canUpload(this) && !uploading && !isCancelCalled) {
            if (imageFilesList != null && imageFilesList.size() > 0) {
                uploading = true;
                createNotification();
                // Incremented before the upload starts, so the first file shows "Uploading 1 / 3
                // Files" for a batch of three.
                uploadingFile++;
                // Only the head is passed on; the handlers remove it by identity once it finishes.
                new SaveAsynchTask(imageFilesList.get(0), lisener).execute();
            }
        } else if (!uploading && !AppUtils.canUpload(this)) {
            uploadingFile++;
            errorFiles++;
            error = true;
            // Resets the record to unsynced with no Drive id, so the database does not show it as
            // backed up.
            imageFilesList.get(0).setSync(false);
            imageFilesList.get(0).setSyncronizing(false);
            imageFilesList.get(0).setImage_id(null);
            RoomRepository.getNew().updateImage(imageFilesList.get(0), new RoomDataHandler() {
                @Override
                public void onError(String message) {
                    Log.e(TAG, message);
                    if (imageFilesList != null && imageFilesList.size() > 0) {
                        // The head is dropped whether or not the Room write succeeded, so the
                        // queue still moves forward.
                        imageFilesList.remove(imageFilesList.get(0));
                    }
                    lisener.OnSynchronized(false);
                }

                @Override
                public void onUpdateImage(String response) {
                    Log.i(TAG, response);
                    if (imageFilesList != null && imageFilesList.size() > 0) {
                        imageFilesList.remove(imageFilesList.get(0));
                    }
                    lisener.OnSynchronized(false);
                }
            });
        }


        // Runs on every call, even when nothing was started; on Android O and above this calls
        // startForeground again with the same id.
        updateUploadingNotification();

    }


    /**
     * Called after each file finishes and after a cancel. Only the last call's flag reaches the
     * broadcast: if the first file fails and the last succeeds, "success" is true.
     */
    @Override
    public void OnSynchronized(boolean response) {

        if (imageFilesList.size() == 0) {
            if (!isCancelCalled) {
                updateCompleteNotification();
            } else {
                updateCancelNotification();
            }
            Intent backupIntent = new Intent();
            backupIntent.setAction("upload");
            backupIntent.putExtra("success", response);
            // Receivers listen for action "upload" and read the boolean extra "success".
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(backupIntent);
            // The final notification and the broadcast are sent before the service stops itself.
            stopSelf();
        } else {
            if (!isCancelCalled) {
                uploadFile();
            }

        }

    }


    /**
     * Builds the first ongoing notification with a Cancel action; on Android O and above it also
     * puts the service in the foreground under id 1, which every later notification reuses so that
     * each one replaces the previous.
     */
    private void createNotification() {

        Notification.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = API26Wrapper.getNotificationBuilder(this);
        } else {
            mBuilder = new Notification.Builder(this);
        }

        // Explicit intent back to this service; onStartCommand picks up the "Cancel" action.
        Intent cancelIntent = new Intent(this, UploadFileService.class);
        cancelIntent.setAction("Cancel");
        PendingIntent cancelPendingIntent;
        // From Android 12, a PendingIntent must state whether it is mutable, so FLAG_MUTABLE is
        // given there, and FLAG_ONE_SHOT on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);
        }


        mBuilder.setContentTitle("File Uploading...")
                .setContentText("Uploading " + totalFiles + " Files")
                .addAction(R.mipmap.ic_launcher, "Cancel", cancelPendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH);

        // Indeterminate bar; the maximum of 100 has no effect while indeterminate is true.
        mBuilder.setProgress(100, 0, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, mBuilder.build());
        } else {
            SystemServices.getNotificationManager().notify(1, mBuilder.build());
        }
    }


    /**
     * Same as createNotification, but adds the "x / y" count and a tap target that opens
     * BackUpActivity in a fresh task.
     */
    private void updateUploadingNotification() {

        Notification.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = API26Wrapper.getNotificationBuilder(this);
        } else {
            mBuilder = new Notification.Builder(this);
        }

        Intent cancelIntent = new Intent(this, UploadFileService.class);
        cancelIntent.setAction("Cancel");
        PendingIntent cancelPendingIntent;
        Intent startIntent = new Intent(this, BackUpActivity.class);
        // NEW_TASK and CLEAR_TASK make a tap replace any existing task of the app with
        // BackUpActivity.
        startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent startPendingIntent = PendingIntent.getActivity(this, 0, startIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_MUTABLE);
        } else {
            cancelPendingIntent = PendingIntent.getService(this, 0, cancelIntent, PendingIntent.FLAG_ONE_SHOT);
        }

        mBuilder.setContentTitle("File Uploading")
                .setContentText("Uploading " + uploadingFile + " / " + totalFiles + " Files")
                .setContentIntent(startPendingIntent)
                .addAction(R.drawable.ic_close, "Cancel", cancelPendingIntent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH);

        mBuilder.setProgress(100, 0, true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(1, mBuilder.build());
        } else {
            SystemServices.getNotificationManager().notify(1, mBuilder.build());
        }
    }


    /**
     * With five files of which two failed, this shows "3 Files Uploaded" and "Error Occured in 2
     * Files"; with no failures it shows the plain success text.
     */
    private void updateCompleteNotification() {

        Notification.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = API26Wrapper.getNotificationBuilder(this);
        } else {
            mBuilder = new Notification.Builder(this);
        }

        if (error) {
            mBuilder.setContentTitle(uploadedFiles + " " + "Files Uploaded");
            mBuilder.setContentText("Error Occured in " + errorFiles + " Files");
        } else {
            mBuilder.setContentTitle("File Uploading Completed");
            mBuilder.setContentText("uploading successful");
        }

        mBuilder.setSmallIcon(R.mipmap.ic_launcher);
        mBuilder.setAutoCancel(true);
        mBuilder.setOngoing(false);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the ongoing foreground notification first, then posts a dismissible one
            // under the same id 1.
            stopForeground(true);
            SystemServices.getNotificationManager().notify(1, mBuilder.build());
        } else {
            SystemServices.getNotificationManager().notify(1, mBuilder.build());
        }

        // Resets the counters so that a later batch in the same instance counts from zero.
        uploadingFile = 0;
        totalFiles = 0;
        uploadedFiles = 0;
        errorFiles = 0;
        error = false;
    }


    private void updateCancelNotification() {

        uploadingFile = 0;
        totalFiles = 0;

        Notification.Builder mBuilder;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mBuilder = API26Wrapper.getNotificationBuilder(this);
        } else {
            mBuilder = new Notification.Builder(this);
        }

        mBuilder.setContentTitle("Uploading Canceled")
                .setContentText("file uploading is canceled")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH);


        // As on completion, the foreground notification is removed and a dismissible one is posted
        // under id 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true);
            SystemServices.getNotificationManager().notify(1, mBuilder.build());
        } else {
            SystemServices.getNotificationManager().notify(1, mBuilder.build());
        }
    }

    /**
     * Marks every queued record unsynced and writes them in a single batch. Whether the write
     * succeeds or fails, it clears the queue and calls OnSynchronized(true), which then posts the
     * cancel notification, broadcasts "upload" with success true and stops the service.
     */
    public void cancelUploading() {

        uploadingFile = 0;
        totalFiles = 0;

        if (imageFilesList != null) {
            for (int i = 0; i < imageFilesList.size(); i++) {
                imageFilesList.get(i).setSyncronizing(false);
                imageFilesList.get(i).setSync(false);
                imageFilesList.get(i).setImage_id(null);
            }
            RoomRepository.getNew().updateImageList(imageFilesList, new RoomDataHandler() {
                @Override
                public void onError(String message) {
                    Log.e(TAG, message);
                    // Cleared so that the cancelled state, not a running upload, decides what
                    // uploadFile does next.
                    uploading = false;

                    imageFilesList.clear();
                    lisener.OnSynchronized(true);
                }

                @Override
                public void onUpdateImageList(String response) {
                    Log.e(TAG, response);
                    uploading = false;
                    imageFilesList.clear();
                    lisener.OnSynchronized(true);

                }
            });
        }
    }


    /**
     * Drops incoming records already queued, using ImageFiles equality, and counts only the new
     * ones. If the queue holds A and B and A and C arrive, the argument shrinks to C, totalFiles
     * rises by 1 and the queue becomes A, B, C. The caller's list is changed.
     */
    public void union(List<ImageFiles> extraDataInDrive) {
        extraDataInDrive.removeAll(imageFilesList);
        totalFiles += extraDataInDrive.size();
        imageFilesList.addAll(extraDataInDrive);
    }


    /**
     * Uploads a single image file to the Drive app data folder.
     */
    public class SaveAsynchTask extends AsyncTask<Void, Void, Void> {

        private ImageFiles imageFile;
        private SyncListener syncListener;

        /**
         * The listener gets exactly one OnSynchronized call per upload, and only after the Room
         * update for this file has finished.
         */
        SaveAsynchTask(ImageFiles imageFile, SyncListener syncListener) {
            this.imageFile = imageFile;
            this.syncListener = syncListener;
        }

        /**
         * Because the service's execute runs inline, the Drive upload completes on this worker
         * thread. The returned Task is not kept; its listeners, registered without an executor,
         * run on the main thread.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            uploadFile(imageFile);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }

        /**
         * The Drive name joins the file name and the album name with a colon, e.g.
         * "IMG_1.jpg:Holiday"; the parent "appDataFolder" is Drive's hidden per-app storage. Both
         * the metadata and the content are declared as application/json, whatever the file holds.
         */
        private Task<GoogleDriveFileHolder> uploadFile(ImageFiles imageFile) {

            File file = new File(imageFile.getPath());
            com.google.api.services.drive.model.File fileMetadata = new com.google.api.services.drive.model.File()
                    .setParents(Collections.singletonList("appDataFolder"))
                    .setName(file.getName() + ":" + imageFile.getAlbumName())
                    .setMimeType("application/json");
            FileContent mediaContent = new FileContent("application/json", file);
            return Tasks.call(UploadFileService.this, () -> {
                // Uploads the content and returns the created file's metadata; any exception
                // thrown here fails the Task and goes to the failure listener.
                com.google.api.services.drive.model.File googleFile =
                        googleDriveService.files().create(fileMetadata, mediaContent).execute();

                GoogleDriveFileHolder googleDriveFileHolder = new GoogleDriveFileHolder();
                googleDriveFileHolder.setId(googleFile.getId());
                googleDriveFileHolder.setName(googleFile.getName());

                return googleDriveFileHolder;
            }).addOnSuccessListener(new OnSuccessListener<GoogleDriveFileHolder>() {
                @Override
                public void onSuccess(GoogleDriveFileHolder googleDriveFileHolder) {
                    // Cleared before the Room update so that the OnSynchronized call that follows
                    // can start the next file.
                    uploading = false;
                    uploadedFiles = uploadedFiles + 1;
                    // The record leaves the queue but keeps its Drive id, which is saved so the
                    // database marks it as backed up.
                    imageFilesList.remove(imageFile);
                    imageFile.setSync(true);
                    imageFile.setSyncronizing(false);
                    imageFile.setImage_id(googleDriveFileHolder.getId());
                    // A persistent count of all successful uploads, raised by one per file across
                    // runs.
                    int filesSize = AppPreferences.getTotalFiles(UploadFileService.this) + 1;
                    AppPreferences.setTotalFiles(UploadFileService.this, filesSize);
                    RoomRepository.getNew().updateImage(imageFile, new RoomDataHandler() {
                        @Override
                        public void onError(String message) {
                            Log.e(TAG, message);
                            if (syncListener != null) {
                                syncListener.OnSynchronized(false);
                            }
                        }

                        @Override
                        public void onUpdateImage(String response) {
                            // The queue advances once the database update has finished; a failed
                            // update is reported as false.
                            if (syncListener != null) {
                                syncListener.OnSynchronized(true);
                            }
                        }
                    });
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    // Counts the failure for the final summary and resets the record to unsynced
                    // before saving it.
                    uploading = false;
                    errorFiles = errorFiles + 1;
                    error = true;
                    imageFilesNamesList.remove(imageFile.getName());
                    imageFilesList.remove(imageFile);
                    imageFile.setSync(false);
                    imageFile.setSyncronizing(false);
                    imageFile.setImage_id(null);

                    RoomRepository.getNew().updateImage(imageFile, new RoomDataHandler() {
                        @Override
                        public void onError(String message) {
                            Log.e(TAG, message);
                            if (syncListener != null) {
                                syncListener.OnSynchronized(false);
                            }
                        }

                        @Override
                        public void onUpdateImage(String response) {
                            // As on success, the queue advances once the update has finished,
                            // whether or not the record was saved as unsynced.
                            if (syncListener != null) {
                                syncListener.OnSynchronized(false);
                            }
                        }
                    });
                    // Logged after the Room update has been requested; the update finishes later
                    // and then reports false.
                    Log.e(TAG, "Unable to Save File", e);
                }
            });
        }

    }


}

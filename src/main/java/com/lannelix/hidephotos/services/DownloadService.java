/*
 * Runs an Android started service that downloads each file queued in the Room download table from
 * Google Drive into the app's private album folders, one file at a time. A start intent without an
 * action launches DownloadAsynchTask, which loads the queue into filesToBeDownloadedList.
 * downloadData then takes the head entry, downloadMedia streams it from Drive into the cache
 * directory on a single-thread executor, and copyFile moves it into filesDir, records an
 * ImageFiles row, removes the queue row and calls downloadData again for the next entry. The
 * downloading and isCancelCalled flags, the two counters and the list are state shared across
 * these callbacks. A finished run, a cancel, a failed queue load and the download and copy errors
 * all end in saveIsDownloadComplete, which stores and broadcasts the result and stops the service,
 * while progress and results are shown on notification id 1.
 */
package com.lannelix.hidephotos.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.FilesToBeDownloaded;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.screens.BackUpActivity;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.API26Wrapper;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.GoogleUtils;
import com.lannelix.hidephotos.utils.SystemServices;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadService extends Service {
    private static final String TAG = DownloadService.class.getName();
    /**
     * Static so the static deleteFromLocalStorage can reach a content resolver; it is set in
     * onCreate, so that method needs the service to have been created first.
     */
    private static Context mContext;
    /**
     * A single thread, so Drive downloads run one after another and off the thread that asked for
     * them.
     */
    private Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Read once in onCreate; when it is null the Drive service and the list are never created and
     * onStartCommand never starts a download.
     */
    GoogleSignInAccount account;
    private Drive googleDriveService;
    /**
     * In-memory copy of the Room queue, where index 0 is the entry being processed; it stays null
     * when no account was signed in at creation.
     */
    private List<FilesToBeDownloaded> filesToBeDownloadedList;
    /**
     * total_files is the queue size at load and downloadFiles counts passes through downloadData,
     * shown as "downloadFiles / total_files", e.g. the third file of 5 shows 3 / 5.
     */
    private int total_files = 0;
    private int downloadFiles = 0;
    /**
     * Starts false and is only ever set to false in this class, so saveIsDownloadComplete(success)
     * reports failure.
     */
    private boolean success = false;
    /**
     * True from the moment downloadData picks a file until its queue row is removed; it blocks a
     * second task in onStartCommand and re-entry into downloadData.
     */
    private boolean downloading = false;
    /**
     * Set by any start intent that carries an action; from then on downloadData starts no further
     * file, though a download already running still goes through copyFile.
     */
    private boolean isCancelCalled = false;

    @Override
    public void onCreate() {
        mContext = this;
        account = GoogleSignIn.getLastSignedInAccount(this);
        if (account != null) {
            googleDriveService = GoogleUtils.getInstance().getDriveService(account);
            filesToBeDownloadedList = new ArrayList<>();
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The download task is started only by a start without an action (not by Cancel), when a
        // Google account is signed in, the network is available and no download is in flight.
        if (account != null && AppUtils.isNetworkAvaliable()) {
            if (!downloading && intent.getAction() == null) {
              new DownloadAsynchTask().execute();
            }
        }
        // Any action marks the run cancelled, but only "Cancel" (case ignored) also clears the
        // queue, counters and notification and stops the service through
        // saveIsDownloadComplete(false).
        if (intent.getAction() != null) {
            isCancelCalled = true;
            if (intent.getAction().equalsIgnoreCase("Cancel")) {
                // Removes the ongoing progress notification before the cancel notification reuses
                // id 1.
                SystemServices.getNotificationManager().cancel(1);
                updateCancelNotification();
                saveIsDownloadComplete(false);
            }
        }
        // With START_NOT_STICKY a killed service is not restarted by the system; unfinished
        // entries stay in Room for the next start.
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Used only as a started service; binding returns no binder.
        return null;
    }

    /**
     * Deletes the file at path and removes its MediaStore entry only when the delete succeeded; a
     * missing file is ignored.
     */
    public static void deleteFromLocalStorage(String path) {
        File file = new File(path).getAbsoluteFile();
        if (file.exists()) {
            if (file.delete()) {
                AppUtils.deleteFileFromMediaStore(mContext.getContentResolver(), file);
            }
            else {
                Log.e(TAG, "File Not Deleted");
            }
        }
    }

    /**
     * doInBackground only starts loading the queue; the downloads then move forward through the
     * Room callbacks and the Drive executor, not through AsyncTask's result or progress methods.
     */
    public class DownloadAsynchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            getAllDownloadableFiles();
            return null;
        }
        public void getAllDownloadableFiles(){
            RoomRepository.get().getAllDownloadableFiles(new RoomDataHandler() {
                @Override
                public void onError(String message) {
                    // A failed queue load shows the retry notification and stops the service with
                    // a failed result.
                    updateErrorNotification(message);
                    saveIsDownloadComplete(false);
                }

                @Override
                public void onGetDownloadableFileList(List<FilesToBeDownloaded> filesList) {
                    // A non-empty queue sets total_files and shows the first foreground
                    // notification before the first download; an empty or null list counts as a
                    // finished run.
                    if (filesList != null && filesList.size()>0){
                        filesToBeDownloadedList.addAll(filesList);
                        total_files = filesList.size();
                        createNotification();
                        downloadData();
                    }
                    else {
                        saveIsDownloadComplete(true);
                    }
                }
            });
        }
        /**
         * Handles the head of the list once per call and is called again from the completion
         * callbacks, so files download strictly one at a time; it does nothing while a file is in
         * flight or after a cancel.
         */
        private void downloadData() {
            // Checked on every pass, so signing out midway shows the account error notification
            // and no further file is started.
            if (GoogleSignIn.getLastSignedInAccount(mContext) != null) {
                if (!downloading) {
                    if (!isCancelCalled) {
                        downloading = true;
                        // downloading is set before this check, so on the empty and null branches
                        // it stays true; both of those branches stop the service.
                        if (filesToBeDownloadedList != null && filesToBeDownloadedList.size() > 0) {
                            // Counted before the download, so the notification shows the number of
                            // the file now in progress; a repeated pass over the same entry counts
                            // again.
                            downloadFiles++;
                            updateDownloadingNotification();
                            File file = new File(getFilesDir() + "/" + filesToBeDownloadedList.get(0).getAlbumName(), filesToBeDownloadedList.get(0).getFileName());
                            if (!file.exists()) {
                                downloadMedia(filesToBeDownloadedList.get(0));
                            }
                            else {
                                RoomRepository.getNew().deleteDownloadableFile(filesToBeDownloadedList.get(0), new RoomDataHandler() {
                                    @Override
                                    public void onError(String message) {
                                        // After a failed row delete the head stays in the list, so
                                        // the next pass takes the same entry again.
                                        downloading = false;
                                        downloadData();
                                    }

                                    @Override
                                    public void onDeleteDownloadableFile(String message) {
                                        // The head is removed only after its Room row is gone,
                                        // keeping the list and the table in step.
                                        filesToBeDownloadedList.remove(0);
                                        downloading = false;
                                        downloadData();
                                    }
                                });
                            }
                        } else if (filesToBeDownloadedList != null && filesToBeDownloadedList.size() == 0) {
                            // Every queued entry has been handled, so the run counts as complete.
                            saveIsDownloadComplete(true);
                        } else {
                            // The list is only null when no account was signed in at creation.
                            saveIsDownloadComplete(success);
                        }
                    }
                }
            }
            else {
                updateAccountErrorNotification("");
            }
        }

        public Task<File> downloadMedia(FilesToBeDownloaded file) {
            String cache_dir = getBaseContext().getCacheDir().getPath()+"/"+file.getAlbumName();
            File fileDir = new File(cache_dir);
            // The mkdirs result is not checked; a missing folder surfaces as the IOException from
            // createNewFile or from opening the stream.
            fileDir.mkdirs();
            OutputStream outputStream= null;
            File file_path = new File(fileDir, file.getFileName());
            try {
                file_path.createNewFile();
                outputStream = new FileOutputStream(file_path);
            } catch (FileNotFoundException exception) {
                Log.e(TAG, "Exception Occurred: "+exception);
                success = false;
                updateErrorNotification(exception.getMessage());
                saveIsDownloadComplete(success);
                return Tasks.forException(exception);
            }
            catch (IOException exception){
                Log.e(TAG, "Exception Occurred: "+exception);
                success = false;
                updateErrorNotification(exception.getMessage());
                saveIsDownloadComplete(success);
                return Tasks.forException(exception);
            }
           final OutputStream finalOutputStream = outputStream;
            // The Drive request runs on the single-thread executor; try-with-resources closes the
            // stream whether or not the download throws, and the cached file becomes the Task
            // result.
            return Tasks.call(mExecutor,() -> {
                try (OutputStream out = finalOutputStream) {
                    googleDriveService.files().get(file.getFileId()).executeMediaAndDownloadTo(out);
                }
                return file_path;
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception exception) {
                    Log.e(TAG, "Exception Occurred: "+exception);
                    // A failed Drive download stops the whole run; its queue row stays, so a later
                    // run tries the file again.
                    success = false;
                    saveIsDownloadComplete(success);
                    updateErrorNotification(exception.getMessage());
                }
            }).addOnSuccessListener(new OnSuccessListener<File>() {
                @Override
                public void onSuccess(@NonNull File result) {
                    try {
                        // copyFile moves the cached file into the album and continues the queue; a
                        // copy error ends the run.
                        copyFile(result, file);
                    } catch (IOException e) {
                        Log.e(TAG, "Exception Occurred: "+e);
                        success = false;
                        updateErrorNotification(e.getMessage());
                        saveIsDownloadComplete(success);
                    }
                }
            });
        }
        /**
         * Copies the cached download into filesDir/<album>, records it as a synced ImageFiles row,
         * deletes its queue row and then calls downloadData for the next file; the cached source
         * is deleted once the row insert succeeds.
         */
        public void copyFile(File sourcFile, FilesToBeDownloaded file) throws IOException {
            FileChannel source = null;
            FileChannel destination = null;
            File destFile = new File(getFilesDir() + "/" + file.getAlbumName(), file.getFileName());
            // When the album folder is missing, an Albums record with no id and no pending
            // downloads is passed to AppUtils.createAlbum before the copy.
            if (!destFile.getParentFile().exists()) {
                Albums album = new Albums();
                album.setAlbum_name(file.getAlbumName());
                album.setDownloadingData(false);
                album.setFilesToDownload(0);
                album.setId(null);
                AppUtils.createAlbum(album, mContext);
            }
            if (!destFile.exists()) {
                destFile.createNewFile();

                try {
                    source = new FileInputStream(sourcFile).getChannel();
                    destination = new FileOutputStream(destFile).getChannel();
                    // Copies the whole source in one transferFrom call starting at position 0.
                    destination.transferFrom(source, 0, source.size());
                    ImageFiles files = new ImageFiles();
                    files.setAlbumName(file.getAlbumName());
                    files.setSelected(false);
                    files.setSyncronizing(false);
                    files.setPath(destFile.getPath());
                    files.setName(destFile.getName());
                    // Marked as synced and linked to its Drive file id through setImage_id.
                    files.setSync(true);
                    files.setUnSyncronizing(false);
                    files.setAlbumId(null);
                    files.setImage_id(file.getFileId());
                    // The new id is the current image count plus one, e.g. 41 stored images give
                    // id 42.
                    files.setId(Repository.INSTANCE.countImages() + 1L);
                    RoomRepository.getNew().insertImage(files, new RoomDataHandler() {
                        @Override
                        public void onError(String message) {
                            Log.e("Error: ", "Something Went Wrong");
                            // A failed insert deletes both the album copy and the cached copy, so
                            // no file without a row is left, then ends the run.
                            destFile.delete();
                            sourcFile.delete();
                            Log.e(TAG, "Exception Occurred: "+message);
                            success = false;
                            saveIsDownloadComplete(success);
                            updateErrorNotification(message);
                        }
                        @Override
                        public void onInsertImage(String message) {
                            // The queue row is deleted only after the image row exists; if the run
                            // stops in between, the next run finds the file in place and only
                            // removes the row.
                            RoomRepository.getNew().deleteDownloadableFile(file, new RoomDataHandler() {
                                @Override
                                public void onError(String message) {
                                    success = false;
                                    saveIsDownloadComplete(success);
                                    updateErrorNotification(message);
                                }
                                @Override
                                public void onDeleteDownloadableFile(String message) {
                                    downloading = false;
                                    if (filesToBeDownloadedList != null && filesToBeDownloadedList.size()>0) {
                                        // file is the object taken from get(0), so remove(Object)
                                        // finds that entry; the size check skips the removal once
                                        // a cancel has cleared the list.
                                        filesToBeDownloadedList.remove(file);
                                    }
                                    downloadData();
                                }
                            });
                            // Removes the cached copy once the image row is stored.
                            deleteFromLocalStorage(sourcFile.getPath());
                            Log.i("Info: ", message);
                        }
                    });

                } finally {
                    // The channels are closed in finally even when the copy or the record building
                    // throws; the Room callbacks above use file paths, not the channels.
                    if (source != null) {
                        source.close();
                    }
                    if (destination != null) {
                        destination.close();
                    }
                }
                // Returns so the already-exists branch below runs only when the target file was
                // present.
                return;
            }
            // The file is already in the album, so only drop it from the download queue
            RoomRepository.getNew().deleteDownloadableFile(filesToBeDownloadedList.get(0), new RoomDataHandler() {
                @Override
                public void onError(String message) {
                    downloading = false;
                    downloadData();
                }

                @Override
                public void onDeleteDownloadableFile(String message) {
                    // Index 0 and file name the same entry here, since file was taken from get(0).
                    filesToBeDownloadedList.remove(0);
                    downloading = false;
                    downloadData();
                }
            });
        }
    }
    /**
     * First progress notification after the queue loads; on Android O and later it goes through
     * startForeground so the service runs in the foreground, while earlier versions just post it.
     */
    private void createNotification() {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = API26Wrapper.getNotificationBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("Downloading")
                .setContentText("Downloading " + total_files + " Files")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_HIGH);
        // An indeterminate bar, so the max and progress values are ignored.
        builder.setProgress(100, 0, true);
        if (downloadFiles == total_files) {
            updateCompleteNotification();
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            SystemServices.getNotificationManager().notify(1, builder.build());
        else
            startForeground(1,builder.build());
    }


    /**
     * Posted once per file, replacing id 1 with "n / total" and a Cancel action that starts this
     * service again with action "Cancel", handled in onStartCommand.
     */
    private void updateDownloadingNotification() {
        try {
            Notification.Builder builder;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder = API26Wrapper.getNotificationBuilder(this);
            } else {
                builder = new Notification.Builder(this);
            }
            Intent cancelSyncIntent = new Intent(this, DownloadService.class);
            cancelSyncIntent.setAction("Cancel");
            PendingIntent cancelPendingIntent;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From Android S a PendingIntent must state its mutability, so FLAG_MUTABLE is set
                // there; earlier versions use FLAG_ONE_SHOT.
                cancelPendingIntent = PendingIntent.getService(this, 0, cancelSyncIntent, PendingIntent.FLAG_MUTABLE);
            } else {
                cancelPendingIntent = PendingIntent.getService(this, 0, cancelSyncIntent, PendingIntent.FLAG_ONE_SHOT);
            }
            builder.setContentTitle("Downloading")
                    .setContentText("Downloading " + downloadFiles + " / " + total_files + " Files")
                    .addAction(R.drawable.ic_close, "Cancel", cancelPendingIntent)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setPriority(Notification.PRIORITY_HIGH);
            builder.setProgress(100, 0, true);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
                SystemServices.getNotificationManager().notify(1, builder.build());
            else
                startForeground(1,builder.build());
        } catch (Exception e) {
            // A failure to build or post the notification is only logged, so downloadData still
            // goes on to the download.
            Log.e("Exception", e.toString());
        }
    }

    /**
     * Resets the counters so a later run in this service starts from 0 / 0, then swaps the ongoing
     * notification for a dismissable one.
     */
    private void updateCompleteNotification() {
        downloadFiles = 0;
        total_files = 0;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = API26Wrapper.getNotificationBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("Downloading Completed")
                .setContentText("all files are downloaded")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(false);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            SystemServices.getNotificationManager().notify(1, builder.build());
        else {
            // stopForeground(true) removes the foreground notification, and notify then posts the
            // final one under the same id.
            stopForeground(true);
            SystemServices.getNotificationManager().notify(1, builder.build());
        }
    }

    private void updateCancelNotification() {
        // Empties only the in-memory queue; the Room rows stay, so the remaining files are loaded
        // again on the next start.
        filesToBeDownloadedList.clear();
        total_files = 0;
        downloadFiles = 0;
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = API26Wrapper.getNotificationBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("Downloading")
                .setContentText("Canceled Downloading")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            SystemServices.getNotificationManager().notify(1, builder.build());
        else {
            stopForeground(true);
            SystemServices.getNotificationManager().notify(1, builder.build());
        }
    }
    /**
     * Shown by downloadData when the signed-in account is gone; that path does not call
     * saveIsDownloadComplete.
     */
    private void updateAccountErrorNotification(String message) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = API26Wrapper.getNotificationBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setContentTitle("Downloading failed")
                .setContentText("Account error please connect with google drive")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            SystemServices.getNotificationManager().notify(1, builder.build());
        else {
            stopForeground(true);
            SystemServices.getNotificationManager().notify(1, builder.build());
        }
    }
    /**
     * Failure notification whose Retry action opens BackUpActivity with action "Retry" and the
     * error text in the "message" extra.
     */
    private void updateErrorNotification(String message) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = API26Wrapper.getNotificationBuilder(this);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent retryIntent = new Intent(this, BackUpActivity.class);
        retryIntent.putExtra("message", message);
        retryIntent.setAction("Retry");
        PendingIntent retryPendingIntent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
            // request code 0, so Retry carries the latest message.
            retryPendingIntent = PendingIntent.getActivity(this, 0, retryIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            retryPendingIntent = PendingIntent.getActivity(this, 0, retryIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
        }
        builder.setContentTitle("Downloading failed")
                .setContentText("Some thing Went Wrong please retry")
                .setSmallIcon(R.mipmap.ic_launcher)
                .addAction(R.drawable.ic_cloud_download, "Retry", retryPendingIntent)
                .setAutoCancel(true)
                .setOngoing(false)
                .setPriority(Notification.PRIORITY_HIGH);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
            SystemServices.getNotificationManager().notify(1, builder.build());
        else {
            stopForeground(true);
            SystemServices.getNotificationManager().notify(1, builder.build());
        }
    }
    /**
     * Stores the flag in preferences, sends a local "download" broadcast with the result in
     * "success", and shows the completed notification only on success.
     */
    public void saveIsDownloadComplete(boolean isDownloadComplete) {
        AppPreferences.saveIsDownloadComplete(mContext, isDownloadComplete);
        Intent intent = new Intent();
        intent.setAction("download");
        intent.putExtra("success", isDownloadComplete);
        LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(intent);
        if (isDownloadComplete) {
            updateCompleteNotification();
        }
        // Called on failure and cancel too, so each of these outcomes stops the service.
        stopSelf();
    }
}

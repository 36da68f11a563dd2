/*
 * Lets the user sign in to Google with Drive app-data access, then lists the JSON files in the
 * Drive appDataFolder and decides whether a restore is needed. The connect click calls
 * connectWithGoogleDrive, which starts the sign-in intent. Its result arrives in onActivityResult
 * and goes to handleSignInResult, which builds the Drive service and starts
 * CheckTotalFilesAsynchTask. That task records the file count and completion flags in
 * AppPreferences and queues each file not yet under getFilesDir into the Room table of files to
 * download. It then either opens the dashboard or calls showDialog, whose restore button starts
 * DownloadService.
 */
package com.lannelix.hidephotos.screens;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.listeners.GenCallback;
import com.lannelix.hidephotos.room.FilesToBeDownloaded;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.services.DownloadService;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.GoogleUtils;
import com.lannelix.hidephotos.utils.Logger;
import com.lannelix.hidephotos.utils.StackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ConnectGoogleDrive extends BaseActivity {
/**
 * Static, so the last signed-in account outlives this activity instance. onCreate reloads it and a
 * successful sign-in replaces it.
 */
private static GoogleSignInAccount account;
@BindView(R.id.connectBtn)
Button connectBtn;
private GoogleSignInClient mGoogleSignInClient;
private GoogleSignInOptions gso;
private static final String TAG = "ConnectGoogleDrive";
private ConnectGoogleDrive mCurrentActivity;
/**
 * A single background thread that runs the Drive list call. The success and failure listeners are
 * added without an executor, so they still run on the main thread and may touch views.
 */
private Executor mExecutor = Executors.newSingleThreadExecutor();
/**
 * Number of Drive files from the last non-empty list. It stays 0 until such a list arrives, and it
 * is the number showDialog displays.
 */
private int total_files = 0;
private Drive googleDriveService;
private GenCallback<Task<GoogleSignInAccount>> googleLoginCallback;

@Override
protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect_google_drive);
        mCurrentActivity = this;

        ButterKnife.bind(this);
        // Requesting the DRIVE_APPDATA scope at sign-in is what lets the later query read the
        // appDataFolder space; the email is requested as well.
        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail()
        .requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
        .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        account = GoogleSignIn.getLastSignedInAccount(this);
        }

public void onClick(View view) {
        switch (view.getId()) {
        case R.id.connectBtn:
        // Skip is hidden while sign-in runs. The offline, sign-in error and Drive failure paths
        // below show it again.
        findViewById(R.id.skip_btn).setVisibility(View.GONE);
        findViewById(R.id.loadingBar).setVisibility(View.VISIBLE);
        connectWithGoogleDrive();
        break;
        case R.id.skip_btn:
        StackManager.startDashBoardActivity(mCurrentActivity);
        break;
        }

        }

private void connectWithGoogleDrive() {
        if (AppUtils.isNetworkAvaliable()) {
        signIn();
        } else {
        findViewById(R.id.skip_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.loadingBar).setVisibility(View.GONE);
        AppUtils.showSnackBarFailed(mCurrentActivity, "Please turn on your internet connection ", connectBtn);
        }
        }

private void signIn() {

        // The network is checked a second time here. On failure this path also clears the backup
        // flag, which connectWithGoogleDrive does not.
        if (AppUtils.isNetworkAvaliable()) {

        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        // Request code 1. onActivityResult does not check the code and treats every result as a
        // sign-in result.
        startActivityForResult(signInIntent, 1);
        } else {
        findViewById(R.id.skip_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.loadingBar).setVisibility(View.GONE);
        AppPreferences.saveisBackUp(this, false);
        AppUtils.showSnackBarFailed(mCurrentActivity, "No Internet connection ", connectBtn);
        }
        }

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed sign-in yields a failed task, so getResult below throws
        // ApiException and the catch branch resets the state.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        handleSignInResult(task);
        }

private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {

        try {

        account = completedTask.getResult(ApiException.class);
        if (account != null) {
        Bundle bundle = new Bundle();
        bundle.putString("method", "Google");
        Logger.logFireBaseLoginEvent(mCurrentActivity, bundle);
        // The backup flag is saved as soon as an account exists, before the network check that may
        // still stop the Drive query.
        AppPreferences.saveisBackUp(ConnectGoogleDrive.this, true);
        findViewById(R.id.connectBtn).setVisibility(View.GONE);
        if (AppUtils.isNetworkAvaliable()) {
        AppPreferences.saveisFirstTime(this, false);
        // The task reads googleDriveService, so the service must be built from this account before
        // execute is called.
        googleDriveService = GoogleUtils.getInstance().getDriveService(account);

        new CheckTotalFilesAsynchTask().execute();

        } else {
        findViewById(R.id.connectBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.skip_btn).setVisibility(View.VISIBLE);
        findViewById(R.id.loadingBar).setVisibility(View.GONE);
        AppUtils.showSnackBarFailed(mCurrentActivity, "Please turn on your internet connection ", connectBtn);
        }

        } else {
        // With no account and no exception, only the spinner is hidden and the skip button stays
        // gone.
        findViewById(R.id.loadingBar).setVisibility(View.GONE);
        }
        } catch (ApiException e) {
        Log.e("ApiException", e.toString());
        findViewById(R.id.loadingBar).setVisibility(View.GONE);
        findViewById(R.id.skip_btn).setVisibility(View.VISIBLE);
        AppUtils.showSnackBarFailed(mCurrentActivity, "Sign in failed please try again ", connectBtn);
        // All three flags are reset, so the rest of the app sees no backup, no finished download
        // and no completed file check.
        AppPreferences.saveisBackUp(ConnectGoogleDrive.this, false);
        AppPreferences.saveIsDownloadComplete(mCurrentActivity, false);
        AppPreferences.saveCheckTotalFile(mCurrentActivity, false);


        }
        }

/**
 * AsyncTask is used only to hand work off. doInBackground submits the query to mExecutor and
 * returns at once, without waiting for the result.
 */
public class CheckTotalFilesAsynchTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... voids) {

        checkTotalFiles();
        return null;
    }

    public Task<FileList> checkTotalFiles() {
        return Tasks.call(mExecutor, () -> {

                    // Lists only JSON files in the appDataFolder space and asks for just id and
                    // name, the two fields used below.
                    return googleDriveService.files().list()
                            .setSpaces("appDataFolder")
                            .setQ("mimeType = 'application/json'")
                            .setFields("files(id,name)")
                            .execute();
                }
        ).addOnSuccessListener(new OnSuccessListener<FileList>() {

                                   @Override
                                   public void onSuccess(FileList fileList) {
                                       // A null list and an empty one both take the else branch,
                                       // which treats the account as having nothing to restore.
                                       if (fileList != null && fileList.getFiles().size() > 0) {
                                           total_files = fileList.getFiles().size();
                                           AppPreferences.setTotalFiles(ConnectGoogleDrive.this, total_files);
                                           AppPreferences.saveCheckTotalFile(mCurrentActivity, true);
                                           // Complete until a file missing locally is found below.
                                           AppPreferences.saveIsDownloadComplete(mCurrentActivity, true);
                                           // Example: with three files on Drive and one missing
                                           // locally, the flag ends false, one row is queued, and
                                           // the dialog shows "3 files".
                                           for (int i = 0; i < fileList.getFiles().size(); i++) {

                                               // Drive file names have the form "fileName:albumName"
                                               String fileNameAlbumName = fileList.getFiles().get(i).getName();
                                               // Splits on the last colon, so "a:b.jpg:Trip" gives
                                               // file "a:b.jpg" and album "Trip". An album name
                                               // cannot contain a colon under this split.
                                               String fileName = fileNameAlbumName.substring(0, fileNameAlbumName.lastIndexOf(":"));
                                               String albumName = fileNameAlbumName.substring(fileNameAlbumName.lastIndexOf(":") + 1);
                                               // Names from Drive are checked before being used as
                                               // paths. A rejected name is neither queued nor
                                               // counted against the completion flag.
                                               if (!isWithinFilesDir(albumName, fileName)) {
                                                   Log.e(TAG, "Skipping invalid file name: " + fileNameAlbumName);
                                                   continue;
                                               }
                                               FilesToBeDownloaded filesToBeDownloaded = new FilesToBeDownloaded();
                                               filesToBeDownloaded.setFileId(fileList.getFiles().get(i).getId());
                                               filesToBeDownloaded.setFileName(fileName);
                                               filesToBeDownloaded.setAlbumName(albumName);


                                               // A file already at filesDir/album/file counts as
                                               // restored and is not queued; only missing files are
                                               // inserted.
                                               if (!new java.io.File(getFilesDir() + "/" + filesToBeDownloaded.getAlbumName(), filesToBeDownloaded.getFileName()).exists()) {
                                                   if (AppPreferences.getIsDownloadComplete(mCurrentActivity)) {
                                                       AppPreferences.saveIsDownloadComplete(mCurrentActivity, false);
                                                   }

                                                   // Queues the missing file's Drive id, name and album
                                                   // as a row of files to be downloaded. An insert
                                                   // error is shown as a snackbar and does not change
                                                   // the completion flag.
                                                   RoomRepository.getNew().insertDownloadableFile(filesToBeDownloaded, new RoomDataHandler() {
                                                       @Override
                                                       public void onError(String message) {
                                                           AppUtils.showSnackBarFailed(mCurrentActivity, message, connectBtn);
                                                       }

                                                       @Override
                                                       public void onInsertDownloadableFile(String m) {
                                                       }
                                                   });
                                               }
                                           }

                                           // The dialog appears only when a file was found
                                           // missing locally.
                                           if (!AppPreferences.getIsDownloadComplete(ConnectGoogleDrive.this))
                                               showDialog();
                                           else {

                                               findViewById(R.id.skip_btn).setVisibility(View.VISIBLE);
                                               findViewById(R.id.loadingBar).setVisibility(View.GONE);
                                               StackManager.startDashBoardActivity(mCurrentActivity);
                                           }
                                       } else {

                                           // total_files is saved as it stands here, which is 0
                                           // unless an earlier list in this activity found files.
                                           AppPreferences.setTotalFiles(ConnectGoogleDrive.this, total_files);
                                           AppPreferences.saveIsDownloadComplete(mCurrentActivity, true);
                                           AppPreferences.saveCheckTotalFile(mCurrentActivity, true);
                                           findViewById(R.id.skip_btn).setVisibility(View.VISIBLE);
                                           findViewById(R.id.loadingBar).setVisibility(View.GONE);
                                           StackManager.startDashBoardActivity(mCurrentActivity);
                                       }
                                   }
                               }
        ).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On a Drive failure the file check is marked not done. Access is revoked and the
                // client signed out, so the next connect asks for the account and scope again.
                Log.e(TAG, "Exception: " + e.getMessage());
                AppPreferences.saveCheckTotalFile(mCurrentActivity, false);
                if (mGoogleSignInClient != null) {
                    mGoogleSignInClient.revokeAccess();
                    mGoogleSignInClient.signOut();
                    findViewById(R.id.loadingBar).setVisibility(View.GONE);
                    findViewById(R.id.skip_btn).setVisibility(View.VISIBLE);
                    findViewById(R.id.connectBtn).setVisibility(View.VISIBLE);
                    AppUtils.showSnackBarFailed(mCurrentActivity, "Failed to login please retry!!", findViewById(R.id.connectBtn));
                }
            }
        });
    }
}

/**
 * Resolves both names against the canonical filesDir. It accepts only when the album is a direct
 * child of filesDir and the file is a direct child of that album. Example: album "Trip" with file
 * "a.jpg" passes, while album "../x" or file "sub/a.jpg" fails because a canonical parent no
 * longer matches. An IOException during canonicalisation counts as a rejection.
 */
private boolean isWithinFilesDir(String albumName, String fileName) {
        try {
            java.io.File base = getFilesDir().getCanonicalFile();
            java.io.File albumDir = new java.io.File(base, albumName).getCanonicalFile();
            java.io.File target = new java.io.File(albumDir, fileName).getCanonicalFile();
            return base.equals(albumDir.getParentFile()) && albumDir.equals(target.getParentFile());
        } catch (java.io.IOException e) {
            return false;
        }
        }

public void showDialog() {

        Dialog mDialog = new Dialog(mCurrentActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so the user leaves only through Later or Restore, and both go on to the
        // dashboard.
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.restoredata_dialog_layout);
        mDialog.getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        TextView laterBtn, restoreBtn;
        TextView filesCount;

        laterBtn = mDialog.findViewById(R.id.laterBtn);
        restoreBtn = mDialog.findViewById(R.id.restoreBtn);
        filesCount = mDialog.findViewById(R.id.filesCount);
        // Shows total_files, the count of all JSON files listed on Drive, not only those queued as
        // missing.
        filesCount.setText(String.valueOf(total_files) + " files");
        laterBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        mDialog.dismiss();
        findViewById(R.id.loadingBar).setVisibility(View.GONE);
        StackManager.startDashBoardActivity(mCurrentActivity);
        }
        });
        restoreBtn.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
        mDialog.dismiss();
        // Restore only starts DownloadService; this screen then moves to the dashboard without
        // waiting for it.
        startService(new Intent(ConnectGoogleDrive.this, DownloadService.class));
        findViewById(R.id.loadingBar).setVisibility(View.GONE);
        StackManager.startDashBoardActivity(mCurrentActivity);

        }
        });
        // The success listener can fire after the user has left, and showing a dialog on a
        // finishing activity would fail.
        if (!mCurrentActivity.isFinishing()) {
        mDialog.show();
        }

        }
        }

/*
 * Runs the Google Drive backup screen. It signs in through Google Sign-In with the Drive app-data
 * scope, reads the last signed-in account, and shows the state of three background services
 * (download, upload, delete) through a status line, a progress bar and a cloud icon. onResume
 * reloads the backup and Wi-Fi-only flags from AppPreferences, fills the free-quota counters
 * unless the user is premium, re-registers one-shot local broadcast receivers, and calls
 * updateLoadingBar. Receivers and LiveData count observers feed back into updateLoadingBar or the
 * quota text. Static fields set in onCreate are shared by all click handlers and callbacks, and
 * onDestroy detaches every receiver and forever-observer still held.
 */
package com.lannelix.hidephotos.screens;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.listeners.GenCallback;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.services.DeleteFilesService;
import com.lannelix.hidephotos.services.DownloadService;
import com.lannelix.hidephotos.services.UploadFileService;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.NativeAdHelperAdmobFb;
import com.lannelix.hidephotos.utils.StackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.api.services.drive.DriveScopes;

public class BackUpActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "BackUp Activity";
    public String[] names = {"Main Album", "Cards & IDs", "Favourite Others", "Videos"};
    /**
     * These views stay null until ButterKnife.bind runs in onCreate, so every method that touches
     * them has to run after onCreate.
     */
    @BindView(R.id.emailTv)
    public TextView emailTv;
    @BindView(R.id.cloudBtn)
    public ImageView cloudBtn;
    @BindView(R.id.loadingBar)
    public ProgressBar loadingBar;
    @BindView(R.id.restoreLay)
    public LinearLayout restoreLay;
    @BindView(R.id.statusTv)
    public TextView statusTv;
    @BindView(R.id.backUpBtn)
    public SwitchCompat backUpBtn;
    @BindView(R.id.afterLogin)
    public LinearLayout afterLogin;
    @BindView(R.id.switch_wifi)
    public SwitchCompat switch_wifi;
    @BindView(R.id.logoutBtn)
    public Button logoutBtn;
    @BindView(R.id.leftCount)
    public TextView leftCount;
    @BindView(R.id.uploadedCount)
    public TextView uploadedCount;
    @BindView(R.id.redMessage)
    public TextView redMessage;
    /**
     * Static and re-read in onCreate, onResume and the sync handler. When it is null,
     * updateLoadingBar changes nothing and signOut shows no dialog.
     */
    private static GoogleSignInAccount account;
    /**
     * Both flags are loaded from AppPreferences in onResume. isOnlyWifi decides whether logging
     * out first needs a Wi-Fi connection.
     */
    private boolean isBackUp, isOnlyWifi;
    /**
     * Each receiver is swapped out whenever its register method runs again, and all three are
     * unregistered in onDestroy.
     */
    private BroadcastReceiver downloadReciever, deleteReciever, uploadReciever;
    /**
     * Static self-reference set in onCreate. Click handlers, dialog callbacks and broadcast
     * receivers use it as their Context.
     */
    private static BackUpActivity mCurrentActivity;
    /**
     * Each observer pairs with the LiveData in the next field that it was attached to. Removal has
     * to go through that same LiveData.
     */
    private Observer<Integer> deletedFilesObserver, uploadingFilesObserver;
    private LiveData<Integer> deletedFilesCount, uploadingFilesCount;
    private static final int RC_SIGN_IN = 1;
    private static GoogleSignInClient mGoogleSignInClient;
    private ProgressDialog progressDialog;
    /**
     * Read from preferences in onResume and written back unchanged when logout asks the user to
     * turn on Wi-Fi.
     */
    private boolean isFirstTime;
    /**
     * Requests the email, which onCreate shows in emailTv, and the Drive app-data scope.
     */
    private GoogleSignInOptions gso;
    private GenCallback<Task<GoogleSignInAccount>> googleLoginCallback;


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_up);
        ButterKnife.bind(this);
        // Must be set before anything else in this class runs, because onResume, the handlers and
        // the receivers all pass it as Context.
        mCurrentActivity = this;

        gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().
                        requestScopes(new Scope(DriveScopes.DRIVE_APPDATA))
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // Returns null when no account is signed in. In that case emailTv keeps whatever text the
        // layout gives it.
        account = GoogleSignIn.getLastSignedInAccount(this);

        if (account != null)
            emailTv.setText(account.getEmail());

        NativeAdHelperAdmobFb.getInstance().LoadNativeAds(BackUpActivity.this, true);

    }


    @Override
    @OnClick({R.id.logoutBtn, R.id.removeQouta, R.id.syncNowBtn})
    public void onClick(View view) {

        switch (view.getId()) {

            // Decision table: with no network, or with Wi-Fi-only on and no Wi-Fi, the user is
            // sent to turn on Wi-Fi and isFirstTime is saved; otherwise signOut runs. For example,
            // Wi-Fi-only on while on mobile data leads to turnOnWifi and no sign-out.
            case R.id.logoutBtn:
                if (AppUtils.isNetworkAvaliable()) {
                    if (isOnlyWifi) {
                        if (AppUtils.isWifiAvaliable())


                            signOut();
                        else {
                            AppUtils.turnOnWifi(mCurrentActivity);
                            AppPreferences.saveisFirstTime(mCurrentActivity, isFirstTime);
                        }
                    } else {
                        signOut();
                    }
                } else {

                    AppUtils.turnOnWifi(mCurrentActivity);
                    AppPreferences.saveisFirstTime(mCurrentActivity, isFirstTime);
                }
                break;
            case R.id.removeQouta:
                // Opens SubscriptionScreen, which the quota-removal row leads to.
                Intent intent = new Intent(getApplicationContext(), SubscriptionScreen.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                break;

            case R.id.syncNowBtn:

                // Starts a restore only when the download is not yet complete and DownloadService
                // is not already running. A complete download is reported as such; while the
                // service still runs, nothing more starts.
                if (!AppPreferences.getIsDownloadComplete(mCurrentActivity) && !AppUtils.isMyServiceRunning(DownloadService.class, mCurrentActivity)) {

                    // The account is read again here because the user may have signed in or out
                    // since onResume.
                    account = GoogleSignIn.getLastSignedInAccount(mCurrentActivity);
                    if (account != null) {
                        if (AppUtils.isNetworkAvaliable()) {
                            // The receiver is registered before the service starts, so a later
                            // local broadcast with the action "download" refreshes the screen.
                            registerDownloadReviever();
                            Intent downloadService = new Intent(mCurrentActivity, DownloadService.class);
                            startService(downloadService);

                            // Refreshes the screen at once. What it shows depends on whether
                            // isMyServiceRunning already reports DownloadService as started.
                            updateLoadingBar();
                        } else
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Please turn on internet", restoreLay);
                    } else
                        AppUtils.showSnackBarFailed(mCurrentActivity, "Please Log in to your account", restoreLay);
                } else if (AppPreferences.getIsDownloadComplete(mCurrentActivity)) {
                    restoreLay.setVisibility(View.GONE);
                    AppUtils.showSnackBarFailed(mCurrentActivity, "Sync complete already", restoreLay);
                }

                break;

            default:
                break;
        }

    }


    /**
     * Does nothing when no account is signed in. Otherwise it asks for confirmation, and only OK
     * triggers the Google sign-out.
     */
    public void signOut() {
        if (account != null) {
            final AlertDialog alertDialog = new AlertDialog.Builder(mCurrentActivity).create();

            alertDialog.setTitle("Sign Out");
            alertDialog.setMessage("Are you sure?");

            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    mGoogleSignInClient.signOut()
                            .addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    // On a successful sign-out, both Room tables are cleared and
                                    // the check-total flag is reset before the user is sent to the
                                    // Drive connect screen. The results of the table clears come
                                    // back through RoomDataHandler callbacks.
                                    clearDownloadableTable();
                                    clearDeleteableTable();
                                    AppPreferences.saveCheckTotalFile(mCurrentActivity, false);



                                    AppUtils.showSnackBarFailed(mCurrentActivity, "Log Out Successfully ", findViewById(R.id.logoutBtn));
                                    StackManager.startConnectGoogleDrive(mCurrentActivity,true);

                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // On failure the user stays signed in on this screen, and only
                                    // a snackbar reports it.
                                    AppUtils.showSnackBarFailed(mCurrentActivity, "Logout Failed", findViewById(R.id.logoutBtn));
                                }
                            });
                }
            });

            alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                    alertDialog.dismiss();
                }
            });

            alertDialog.show();
        }
    }


    /**
     * Empties the downloadable-files table. On success the confirmation string is only logged; the
     * empty onError leaves failures unreported here.
     */
    public void clearDownloadableTable() {
        RoomRepository.getNew().deleteAllDownloadableFiles(new RoomDataHandler() {
            @Override
            public void onDeleteDownloadableFiles(String cleared) {

                Log.i(TAG, cleared);

            }

            @Override
            public void onError(String message) {

            }
        });

    }


    /**
     * Empties the deletable-files table, then asks Repository to recount deletable images so
     * counts elsewhere reflect the now-empty table.
     */
    public void clearDeleteableTable() {
        RoomRepository.getNew().deleteAllDeleteableFiles(new RoomDataHandler() {

            @Override
            public void onDeleteDeletableFiles(String cleared) {
                Repository.INSTANCE.countDeleteableImages();

            }

            @Override
            public void onError(String message) {

            }
        });

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar home arrow behaves exactly like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Receivers were registered on the manager from App.getInstance() and are unregistered
        // here with mCurrentActivity. LocalBroadcastManager.getInstance returns one shared
        // instance for the application, so both refer to the same manager. A receiver that already
        // unregistered itself after its first broadcast is still non-null here, and unregistering
        // it again is a no-op.
        if (deleteReciever != null)
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(deleteReciever);

        if (downloadReciever != null)
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(downloadReciever);

        if (uploadReciever != null)
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(uploadReciever);


        // Removed from the same LiveData that was observed.
        if (deletedFilesObserver != null) {

            deletedFilesCount.removeObserver(deletedFilesObserver);
        }


        if (uploadingFilesObserver != null) {

            uploadingFilesCount.removeObserver(uploadingFilesObserver);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        // All three receivers are re-armed on every resume, since each one drops itself after the
        // first broadcast it gets.
        registerDownloadReviever();
        registerDeleteReviever();
        registerUploadReviever();

        // The deletion-count observer is attached only while DeleteFilesService is running, so the
        // "Deleting N files" text appears only during a delete.
        if (AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity)) {
            countFilesToBeDeletedObserver();
        }

        isBackUp = AppPreferences.getisBackUp(mCurrentActivity);
        isOnlyWifi = AppPreferences.getisOnlyWifi(mCurrentActivity);
        // The account is refreshed before updateLoadingBar runs below, because that method does
        // nothing without an account.
        account = GoogleSignIn.getLastSignedInAccount(this);

        isFirstTime = AppPreferences.getisFirstTime(mCurrentActivity);


        // Premium users get no quota display, so the quota layout is hidden and the counters are
        // left untouched.
        if (AppPreferences.isPremium(mCurrentActivity)) {
            findViewById(R.id.removeQoutaLay).setVisibility(View.GONE);
        } else {

            // Once the restore has finished and local images exist, files still uploading count
            // against the quota. For example, 48 stored plus 4 uploading gives 52; with a limit of
            // 50 the reached-limit message is shown.
            if (AppPreferences.getIsDownloadComplete(mCurrentActivity) && Repository.INSTANCE.countImages() > 0) {

                int totaluploadFileCount = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true);


                findViewById(R.id.limitTvLay).setVisibility(View.VISIBLE);

                leftCount.setText("  " + String.valueOf(AppPreferences.getLimit(mCurrentActivity) - totaluploadFileCount));
                uploadedCount.setText("  " + String.valueOf(totaluploadFileCount));

                if (totaluploadFileCount >= AppPreferences.getLimit(mCurrentActivity)) {
                    redMessage.setText("You have reached the free quota limit of " + AppPreferences.getLimit(mCurrentActivity));
                } else {
                    redMessage.setText("You have only " + AppPreferences.getLimit(mCurrentActivity) + " images quota in free profile");
                }

            } else {
                // Before a finished restore, or with no local images, only the stored total
                // counts. For example, 30 of a limit of 50 shows 30 uploaded, 20 left, and the
                // "only 50 images quota" message.
                int totaluploadFileCount = AppPreferences.getTotalFiles(mCurrentActivity);

                findViewById(R.id.limitTvLay).setVisibility(View.VISIBLE);

                leftCount.setText("  " + String.valueOf(AppPreferences.getLimit(mCurrentActivity) - totaluploadFileCount));
                uploadedCount.setText("  " + String.valueOf(totaluploadFileCount));

                if (totaluploadFileCount >= AppPreferences.getLimit(mCurrentActivity)) {
                    redMessage.setText("You have reached the free quota limit of " + AppPreferences.getLimit(mCurrentActivity));
                } else {
                    redMessage.setText("You have only " + AppPreferences.getLimit(mCurrentActivity) + " images quota in free profile");
                }


            }

            findViewById(R.id.removeQoutaLay).setVisibility(View.VISIBLE);
        }
        // Runs after the quota text so the status area reflects the services running now.
        updateLoadingBar();


        // The switches are set from preferences. On the first resume no listener is attached yet;
        // on later resumes the earlier listener fires, but it only saves the value just read.
        if (isOnlyWifi)
            switch_wifi.setChecked(true);
        else
            switch_wifi.setChecked(false);

        if (isBackUp)
            backUpBtn.setChecked(true);
        else
            backUpBtn.setChecked(false);

        // Each toggle is written to preferences at once, but the isBackUp and isOnlyWifi fields
        // change only when onResume reloads them.
        backUpBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.saveisBackUp(mCurrentActivity, isChecked);
            }
        });
        switch_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppPreferences.saveisOnlyWifi(mCurrentActivity, isChecked);
            }
        });

    }


    /**
     * Every emission of the pending-delete count refreshes the quota counters. While the count is
     * above zero, the status reads "Deleting N files...". For example, the counts 3, 1, 0 show
     * "Deleting 3 files..." and then "Deleting 1 files..."; at 0 only the counters refresh,
     * statusTv is left as last set, and the observer detaches.
     */
    public void countFilesToBeDeletedObserver() {


        // The count LiveData is observed with observeForever, which is not tied to the lifecycle.
        // This observer must therefore be removed by hand: when the next one replaces it, here once
        // the count reaches zero, or in onDestroy.
        if (deletedFilesObserver != null)
            deletedFilesCount.removeObserver(deletedFilesObserver);
        deletedFilesObserver = integer -> {

            if (integer > 0) {
                statusTv.setText("Deleting " + integer + " files...");


                int totaluploadFileCount = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true);

                leftCount.setText("  " + String.valueOf(AppPreferences.getLimit(mCurrentActivity) - totaluploadFileCount));
                uploadedCount.setText("  " + String.valueOf(totaluploadFileCount));

                if (totaluploadFileCount >= AppPreferences.getLimit(mCurrentActivity)) {
                    redMessage.setText("You have reached the free quota limit of " + AppPreferences.getLimit(mCurrentActivity));
                } else {
                    redMessage.setText("You have only " + AppPreferences.getLimit(mCurrentActivity) + " images quota in free profile");
                }


            } else {

                int totaluploadFileCount = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true);

                leftCount.setText("  " + String.valueOf(AppPreferences.getLimit(mCurrentActivity) - totaluploadFileCount));
                uploadedCount.setText("  " + String.valueOf(totaluploadFileCount));

                if (totaluploadFileCount >= AppPreferences.getLimit(mCurrentActivity)) {
                    redMessage.setText("You have reached the free quota limit of " + AppPreferences.getLimit(mCurrentActivity));
                } else {
                    redMessage.setText("You have only " + AppPreferences.getLimit(mCurrentActivity) + " images quota in free profile");
                }

                deletedFilesCount.removeObserver(deletedFilesObserver);
            }

        };

        // A new LiveData is fetched on each call. The previous pair was detached above, so the
        // field now names the LiveData this observer is attached to.
        deletedFilesCount = AppDatabase.getInstance().FilesToBeDeletedDao().countFilesToBeDeletedLiveData();
        deletedFilesCount.observeForever(deletedFilesObserver);


    }


    /**
     * Same pattern as the delete observer, but it watches images still marked as uploading and
     * shows "Uploading N files...". It detaches itself when the count reaches zero.
     */
    public void countFilesToBeUploadedObserver() {


        if (uploadingFilesObserver != null)
            uploadingFilesCount.removeObserver(uploadingFilesObserver);
        uploadingFilesObserver = integer -> {

            if (integer > 0) {
                statusTv.setText("Uploading " + integer + " files...");


                int totaluploadFileCount = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true);

                leftCount.setText("  " + String.valueOf(AppPreferences.getLimit(mCurrentActivity) - totaluploadFileCount));
                uploadedCount.setText("  " + String.valueOf(totaluploadFileCount));

                if (totaluploadFileCount >= AppPreferences.getLimit(mCurrentActivity)) {
                    redMessage.setText("You have reached the free quota limit of " + AppPreferences.getLimit(mCurrentActivity));
                } else {
                    redMessage.setText("You have only " + AppPreferences.getLimit(mCurrentActivity) + " images quota in free profile");
                }


            } else {

                int totaluploadFileCount = AppPreferences.getTotalFiles(mCurrentActivity) + Repository.INSTANCE.countUploadingImages(true);

                leftCount.setText("  " + String.valueOf(AppPreferences.getLimit(mCurrentActivity) - totaluploadFileCount));
                uploadedCount.setText("  " + String.valueOf(totaluploadFileCount));

                if (totaluploadFileCount >= AppPreferences.getLimit(mCurrentActivity)) {
                    redMessage.setText("You have reached the free quota limit of " + AppPreferences.getLimit(mCurrentActivity));
                } else {
                    redMessage.setText("You have only " + AppPreferences.getLimit(mCurrentActivity) + " images quota in free profile");
                }

                uploadingFilesCount.removeObserver(uploadingFilesObserver);
            }

        };

        // The DAO query takes the same true flag as Repository.countUploadingImages, so the live
        // count and the quota total count the same rows.
        uploadingFilesCount = AppDatabase.getInstance().ImageFilesDao().countUploadingImagesLiveData(true);
        uploadingFilesCount.observeForever(uploadingFilesObserver);


    }


    public void updateQoutaLay() {

    }


    /**
     * Listens for local broadcasts with the action "download". The IntentFilter lets only that
     * action through, and any received intent with a non-null action unregisters the receiver
     * after the refresh.
     */
    public void registerDownloadReviever() {

        IntentFilter downloadFilter = new IntentFilter();
        downloadFilter.addAction("download");

        // One-shot receiver: after its first broadcast it refreshes the status and unregisters
        // itself. That is why onResume and the sync button register it again, in place of the
        // previous one.
        if (downloadReciever != null)
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(downloadReciever);
        downloadReciever = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("download"))
                        updateLoadingBar();
                    if (downloadReciever != null)
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(downloadReciever);
                }
            }
        };
        // Registered on the application-wide manager obtained through App.getInstance(). onDestroy
        // and re-registration remove it from that same manager.
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(downloadReciever, downloadFilter);
    }

    /**
     * Same one-shot pattern as the download receiver, for the action "delete". It refreshes the
     * status once and then unregisters itself.
     */
    public void registerDeleteReviever() {

        IntentFilter deleteFilter = new IntentFilter();
        deleteFilter.addAction("delete");

        if (deleteReciever != null)
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(deleteReciever);
        deleteReciever = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("delete"))
                        updateLoadingBar();
                    if (deleteReciever != null)
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(deleteReciever);
                }
            }
        };

        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(deleteReciever, deleteFilter);

    }

    /**
     * Same one-shot pattern, for the action "upload". onResume re-arms it on every resume.
     */
    public void registerUploadReviever() {

        IntentFilter uploadFilter = new IntentFilter();
        uploadFilter.addAction("upload");

        if (uploadReciever != null)
            LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(uploadReciever);
        uploadReciever = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction() != null) {
                    if (intent.getAction().equalsIgnoreCase("upload"))
                        updateLoadingBar();
                    if (uploadReciever != null)
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(uploadReciever);
                }
            }
        };

        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(uploadReciever, uploadFilter);

    }


    /**
     * Does nothing without a signed-in account. The restore row shows whenever the restore is
     * incomplete, then the status follows a fixed order: no service running means "Cloud Sync
     * Complete"; otherwise upload wins over download, and download wins over delete. For example,
     * upload and delete running together show "Uploading data...".
     */
    public void updateLoadingBar() {
        if (account != null) {

            if (AppPreferences.getIsDownloadComplete(mCurrentActivity)) {
                restoreLay.setVisibility(View.GONE);
            } else {

                restoreLay.setVisibility(View.VISIBLE);

            }

            if (!isAnyServiceRunning()) {
                loadingBar.setVisibility(View.GONE);
                statusTv.setText("Cloud Sync Complete");
                cloudBtn.setImageResource(R.drawable.ic_cloud_done_white);
                // Only this branch makes cloudBtn visible. The other branches change its image and
                // rely on whatever visibility it already has.
                cloudBtn.setVisibility(View.VISIBLE);

            } else {
                if (AppUtils.isMyServiceRunning(UploadFileService.class, mCurrentActivity)) {

                    statusTv.setText("Uploading data...");
                    loadingBar.setVisibility(View.VISIBLE);
                    cloudBtn.setImageResource(R.drawable.ic_cloud_upload);

                    // Every refresh while uploading attaches a fresh upload-count observer in
                    // place of the previous one and stores it in uploadingFilesObserver.
                    countFilesToBeUploadedObserver();

                } else if (AppUtils.isMyServiceRunning(DownloadService.class, mCurrentActivity)
                        && !AppPreferences.getIsDownloadComplete(mCurrentActivity)) {
                    statusTv.setText("Downloading data...");
                    restoreLay.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    cloudBtn.setImageResource(R.drawable.ic_cloud_upload);

                } else if (AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity)
                        && !AppPreferences.getIsDeleteComplete(mCurrentActivity)) {
                    statusTv.setText("Deleting data...");

                    loadingBar.setVisibility(View.VISIBLE);
                    cloudBtn.setImageResource(R.drawable.ic_cloud_upload);
                } else {
                    statusTv.setText("Cloud Sync Complete");
                    restoreLay.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.GONE);
                    cloudBtn.setImageResource(R.drawable.ic_cloud_done_white);
                }
            }
        }
    }


    /**
     * Returns true as soon as one of the three services is reported running, checking download,
     * then upload, then delete. It returns false only when none of them is running.
     */
    private boolean isAnyServiceRunning() {
        boolean isRunning;


        if (AppUtils.isMyServiceRunning(DownloadService.class, mCurrentActivity)) {
            isRunning = true;
        } else if (AppUtils.isMyServiceRunning(UploadFileService.class, mCurrentActivity)) {
            isRunning = true;
        } else if (AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity)) {
            isRunning = true;
        } else {
            isRunning = false;

        }

        return isRunning;
    }


}

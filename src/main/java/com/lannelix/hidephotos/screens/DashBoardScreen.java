/*
 * Shows the app's dashboard, opens each feature's screen from its button (mostly after an
 * interstitial ad closes), and keeps badges, help hints and the cloud icon current. On each resume
 * it reads the last Google sign-in account, observes the recycle-bin list, refreshes the
 * preference-driven badges, may start the delete service and registers three local broadcast
 * receivers for "download", "delete" and "upload". Each receiver, and onResume itself, calls
 * updateLoadingBar. That method derives the spinner and cloud icon from the account field, whether
 * any of three services is running, and a download-complete preference. The account field is
 * shared state: set in onResume, it decides both the icon and whether the cloud button opens the
 * connect screen or the backup screen.
 */
package com.lannelix.hidephotos.screens;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.room.TrackRecycleBinViewModel;
import com.lannelix.hidephotos.services.DeleteFilesService;
import com.lannelix.hidephotos.services.DownloadService;
import com.lannelix.hidephotos.services.UploadFileService;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.InterstitialAdHelper;
import com.lannelix.hidephotos.utils.MyAdListener;
import com.lannelix.hidephotos.utils.NativeAdHelperAdmobFb;
import com.lannelix.hidephotos.utils.RewardedInterstitialAdsUtils;
import com.lannelix.hidephotos.utils.StackManager;
import com.lannelix.hidephotos.utils.ViewDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.List;

public class DashBoardScreen extends BaseActivity {


    /**
     * Recycle-bin badge: shows the list size from the ViewModel observer and is hidden when the
     * list is null or empty.
     */
    @BindView(R.id.trashNotiTv)
    TextView trashNotiTv;
    /**
     * Break-in badge: setupOnResumeUI shows it with a fixed "1" while the last selfie is unviewed.
     */
    @BindView(R.id.breakinNotiTv)
    TextView breakinNotiTv;

    /**
     * Image swapped by updateLoadingBar between the upload, done and download cloud icons.
     */
    @BindView(R.id.cloudBtnIcon)
    ImageView cloudBtnIcon;

    @BindView(R.id.loadingBar)
    ProgressBar loadingBar;

    /**
     * Hidden once a rewarded ad closes; nothing in this class shows it again.
     */
    @BindView(R.id.rewardVideoBtn)
    FrameLayout rewardVideoBtn;

    /**
     * Same object as this, set in onCreate and used as the Context inside listeners and callbacks.
     */
    DashBoardScreen mCurrentActivity;

    /**
     * Null when no Google account is signed in; re-read at the start of every onResume, before the
     * badges and cloud icon are refreshed.
     */
    private GoogleSignInAccount account;
    /**
     * Receiver references are kept so each register method can drop the previous instance and
     * onDestroy can unregister whatever is still held.
     */
    private BroadcastReceiver downloadReciever;
    private BroadcastReceiver deleteReciever;
    private BroadcastReceiver uploadReciever;

    private TrackRecycleBinViewModel trackRecycleBinViewModel;
    ViewDialog alert;
    AnimatedVectorDrawableCompat animatedVector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in the
        // activity's content.
        setContentView(R.layout.activity_dash_board_screen);
        mCurrentActivity = DashBoardScreen.this;
        ButterKnife.bind(this);

        NativeAdHelperAdmobFb.getInstance().LoadNativeAds(mCurrentActivity, true);

        alert = new ViewDialog();


    }


    /**
     * Three outcomes: signed in with a service running gives a visible spinner and the upload
     * icon; signed in and idle gives the done icon if the download-complete flag is set, else the
     * download icon; signed out always gives the download icon, whatever services are running.
     * E.g. account present, no service running, flag true gives spinner GONE and ic_cloud_done.
     */
    public void updateLoadingBar() {

        if (account != null) {
            // Service state is only checked when an account exists.
            if (isAnyServiceRunning())   // show loading animation //
            {
                loadingBar.setVisibility(View.VISIBLE);
                cloudBtnIcon.setImageResource(R.drawable.ic_cloud_upload_black);

            } else {
                if (AppPreferences.getIsDownloadComplete(mCurrentActivity)) {
                    // stop loading and show done //
                    loadingBar.setVisibility(View.GONE);
                    cloudBtnIcon.setImageResource(R.drawable.ic_cloud_done);

                } else {
                    // stop loading animation //
                    loadingBar.setVisibility(View.GONE);
                    cloudBtnIcon.setImageResource(R.drawable.ic_cloud_download);
                }
            }
        } else {
            loadingBar.setVisibility(View.GONE);
            cloudBtnIcon.setImageResource(R.drawable.ic_cloud_download);
        }
    }

    /**
     * The receiver handles one broadcast and then unregisters itself, so each call gives at most
     * one refresh. onResume registers a fresh receiver every time, in place of the one before.
     */
    public void registerDownloadReceiver() {
        // The old instance is unregistered first, so at most one download receiver is registered
        // at a time.
        if (downloadReciever != null)
            LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(downloadReciever);
        IntentFilter filter = new IntentFilter();
        filter.addAction("download");
        // LocalBroadcastManager delivers on the main thread, so the receiver can update views
        // directly through updateLoadingBar.
        downloadReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                // Guards the equalsIgnoreCase call against a broadcast with no action.
                if (intent.getAction() != null) {

                    if (intent.getAction().equalsIgnoreCase("download"))
                        updateLoadingBar();

                    // Self-unregistration happens after any non-null action, not only a matching
                    // one.
                    if (downloadReciever != null)
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(downloadReciever);

                }

            }
        };
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(downloadReciever, filter);
    }

    /**
     * Same one-shot pattern as the download receiver, for the "delete" action; onResume calls it
     * each time.
     */
    public void registerDeleteReceiver() {
        if (deleteReciever != null)
            LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(deleteReciever);
        IntentFilter filter = new IntentFilter();
        filter.addAction("delete");
        deleteReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction() != null) {

                    if (intent.getAction().equalsIgnoreCase("delete"))
                        updateLoadingBar();

                    if (deleteReciever != null)
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(deleteReciever);

                }

            }
        };
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(deleteReciever, filter);
    }


    /**
     * Same one-shot pattern as the download receiver, for the "upload" action; onResume calls it
     * each time.
     */
    public void registerUploadReceiver() {
        if (uploadReciever != null)
            LocalBroadcastManager.getInstance(App.getInstance()).unregisterReceiver(uploadReciever);
        IntentFilter filter = new IntentFilter();
        filter.addAction("upload");
        uploadReciever = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction() != null) {

                    if (intent.getAction().equalsIgnoreCase("upload"))
                        updateLoadingBar();

                    if (uploadReciever != null)
                        LocalBroadcastManager.getInstance(mCurrentActivity).unregisterReceiver(uploadReciever);

                }

            }
        };
        LocalBroadcastManager.getInstance(App.getInstance()).registerReceiver(uploadReciever, filter);
    }


    /**
     * True when the download, upload or delete service is running; checks stop at the first
     * running one, so the order only affects how many checks run.
     */
    private boolean isAnyServiceRunning() {

        if (AppUtils.isMyServiceRunning(DownloadService.class, mCurrentActivity))
            return true;

        if (AppUtils.isMyServiceRunning(UploadFileService.class, mCurrentActivity))
            return true;

        return AppUtils.isMyServiceRunning(DeleteFilesService.class, mCurrentActivity);

    }

    /**
     * Dispatches by view id. Most destinations open only inside onAdClosed of the interstitial
     * helper, so navigation waits for that callback. The private browser and settings open at
     * once, and the reward and upgrade buttons check premium status first.
     */
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.breakInAlertsBtn:
                InterstitialAdHelper.getInstance().showInterstitial(DashBoardScreen.this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        StackManager.startIntruderActivity(mCurrentActivity);
                    }
                });
                break;
            // Both ids share one handler. The account is read when the ad closes, not when tapped:
            // null opens ConnectGoogleDrive, otherwise BackUpActivity.
            case R.id.cloudBtnIcon:
            case R.id.cloudBtn:
                InterstitialAdHelper.getInstance().showInterstitial(DashBoardScreen.this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        if (account == null) {
                            Intent intent = new Intent(mCurrentActivity, ConnectGoogleDrive.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mCurrentActivity, BackUpActivity.class);
                            startActivity(intent);
                        }
                    }
                });
                break;
            case R.id.duplicateFileFinderBtn:
                InterstitialAdHelper.getInstance().showInterstitial(DashBoardScreen.this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        StackManager.startDuplicateFileActivity(mCurrentActivity);
                    }
                });
                break;
            case R.id.galleryBtn:
                InterstitialAdHelper.getInstance().showInterstitial(DashBoardScreen.this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        StackManager.startMainAlbumsActivity(mCurrentActivity);
                    }
                });
                break;
            case R.id.privateCameraBtn:
                InterstitialAdHelper.getInstance().showInterstitial(DashBoardScreen.this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        StackManager.startEnablePrivateCameraActivity(mCurrentActivity);
                    }
                });
                break;
            // Opens without an interstitial.
            case R.id.privateBrowser:
                Intent intent = new Intent(mCurrentActivity, PrivateBrowser.class);
                mCurrentActivity.startActivity(intent);
                break;
            // Premium users get a "premium done" dialog. Everyone else gets a progress dialog
            // whose button dismisses it and then shows the rewarded ad; closing that ad hides the
            // button.
            case R.id.rewardVideoBtn:
                if (AppPreferences.isPremium(mCurrentActivity)) {
                    new ViewDialog().showDialogPremiumDone(DashBoardScreen.this);
                } else {
                   Dialogs.INSTANCE.showVideoProgressDialog(mCurrentActivity, new View.OnClickListener() {
                       @Override
                       public void onClick(View v) {
                           Dialogs.INSTANCE.dismissDialog();
                           RewardedInterstitialAdsUtils.getInstance().showRewardedAd(true, mCurrentActivity, new MyAdListener() {
                               @Override
                               public void onAdClosed() {
                                   rewardVideoBtn.setVisibility(View.GONE);
                               }

                           });

                       }
                   });

                }
                break;
            // Settings opens directly with no ad.
            case R.id.settingBtn:
                startActivity(new Intent(mCurrentActivity, SettingActivity.class));
                break;
            case R.id.trashBtn:
                InterstitialAdHelper.getInstance().showInterstitial(DashBoardScreen.this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        Intent intent = new Intent(mCurrentActivity, RecycleBinFilesActivity.class);
                        startActivity(intent);
                    }
                });
                break;
            // Premium users see the "premium done" dialog instead of the subscription screen.
            case R.id.upGradeBtn:
                if (AppPreferences.isPremium(mCurrentActivity)) {
                    new ViewDialog().showDialogPremiumDone(DashBoardScreen.this);
                } else {
                    StackManager.startSubscriptionActivity(mCurrentActivity, false);
                }
                break;

        }
    }

    /**
     * Runs on every resume. The ViewModel is scoped to this activity, and the observer is tied to
     * its lifecycle, so updates stop when the activity is not started. E.g. a list of 3 files sets
     * the badge text to "3" and makes it visible.
     */
    public void setUpRecycleBinFilesObserver() {
        trackRecycleBinViewModel = ViewModelProviders.of(this).get(TrackRecycleBinViewModel.class);
        Observer<List> observer = list -> {
            if (list != null && list.size() > 0) {
                trashNotiTv.setText(String.valueOf(list.size()));
                trashNotiTv.setVisibility(View.VISIBLE);
            } else {
                trashNotiTv.setVisibility(View.GONE);
            }
        };
        trackRecycleBinViewModel.getRecycleBinFiles().observe(mCurrentActivity, observer);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed first so the click handlers and the later updateLoadingBar call see the
        // current sign-in state.
        account = GoogleSignIn.getLastSignedInAccount(this);

        setUpRecycleBinFilesObserver();
        setupOnResumeUI();

        // The delete service starts only when Wi-Fi is available, there is at least one deletable
        // image and canDelete allows it. Short-circuiting means the image count is only queried
        // when Wi-Fi is available.
        if (AppUtils.isWifiAvaliable() && Repository.INSTANCE.countDeleteableImages() > 0 && AppUtils.canDelete(this)) {
            // Avoids a second start while the service is already running.
            if (!AppUtils.isMyServiceRunning(DeleteFilesService.class, this)) {
                startService(new Intent(this, DeleteFilesService.class));
            }
        }


        // Each register call replaces the previous receiver, so repeated resumes keep one receiver
        // per action.
        registerDownloadReceiver();
        registerDeleteReceiver();
        registerUploadReceiver();

        // Sets the icon from the current state right away instead of waiting for a broadcast.
        updateLoadingBar();

    }

    /**
     * Re-applies preference-driven UI on each resume. While the last selfie is unviewed, the
     * intruder dialog shows again on every resume.
     */
    public void setupOnResumeUI() {
        if (!AppPreferences.isLastSelfieViewed()) {
            breakinNotiTv.setText("1");
            breakinNotiTv.setVisibility(View.VISIBLE);
            Dialogs.INSTANCE.showIntruderDialog(mCurrentActivity);
        } else {
            breakinNotiTv.setVisibility(View.GONE);
        }

        // The red marker is shown for non-premium users and hidden for premium ones.
        if (!AppPreferences.isPremium(mCurrentActivity)) {
            findViewById(R.id.rednoti).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.rednoti).setVisibility(View.GONE);
        }

        // At most one help hint is visible, with priority gallery, then cloud, then intruder; all
        // three are hidden when no flag is set.
        if (AppPreferences.isGalleryHelp(mCurrentActivity)) {
            findViewById(R.id.galleryHelp).setVisibility(View.VISIBLE);
            findViewById(R.id.cloudHelp).setVisibility(View.GONE);
            findViewById(R.id.intruderHelp).setVisibility(View.GONE);
        } else if (AppPreferences.isCloudHelp(mCurrentActivity)) {
            findViewById(R.id.galleryHelp).setVisibility(View.GONE);
            findViewById(R.id.cloudHelp).setVisibility(View.VISIBLE);
            findViewById(R.id.intruderHelp).setVisibility(View.GONE);
        } else if (AppPreferences.isIntruderHelp(mCurrentActivity)) {
            findViewById(R.id.galleryHelp).setVisibility(View.GONE);
            findViewById(R.id.cloudHelp).setVisibility(View.GONE);
            findViewById(R.id.intruderHelp).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.galleryHelp).setVisibility(View.GONE);
            findViewById(R.id.cloudHelp).setVisibility(View.GONE);
            findViewById(R.id.intruderHelp).setVisibility(View.GONE);
        }
    }

    /**
     * Unregisters the receivers still held, including any that already unregistered themselves,
     * and stops the animation if one is running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (deleteReciever != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(deleteReciever);

        if (downloadReciever != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(downloadReciever);

        if (uploadReciever != null)
            LocalBroadcastManager.getInstance(this).unregisterReceiver(uploadReciever);

        if (animatedVector != null && animatedVector.isRunning()) {
            animatedVector.stop();
        }

    }

    /**
     * When the rate-us flag is set, leaving is deferred to the dialog's button.
     * DashBoardScreen.super calls the base behaviour directly, so the dialog is not opened again.
     */
    @Override
    public void onBackPressed() {
        if(AppPreferences.isShowRateUsLayout(mCurrentActivity)){
            Dialogs.INSTANCE.showCustomRatingDialog(mCurrentActivity, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   DashBoardScreen.super.onBackPressed();
                }
            });
        } else{
            super.onBackPressed();
        }
    }


}

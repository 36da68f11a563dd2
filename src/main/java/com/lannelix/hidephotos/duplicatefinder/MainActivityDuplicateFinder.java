/*
 * Serves as the entry screen of the duplicate finder. Each time it resumes, it shows free and
 * total internal storage and animates an arc from 0 to the used percentage over one second.
 * Tapping one of four category buttons first shows an interstitial ad. Only when that ad closes
 * does it check storage permission, reset Utility.allFiles and open SectionedRV with a "Type"
 * string naming the category. Without permission it requests it, and onRequestPermissionsResult
 * either confirms the grant or shows a dialog that re-requests it or opens the app's settings
 * page.
 */
package com.lannelix.hidephotos.duplicatefinder;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.screens.BaseActivity;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.InterstitialAdHelper;
import com.lannelix.hidephotos.utils.MyAdListener;
import com.lannelix.hidephotos.utils.NativeAdHelperAdmobFb;
import com.lannelix.hidephotos.utils.Permissions;
import com.github.lzyzsd.circleprogress.ArcProgress;

import java.util.ArrayList;

public class MainActivityDuplicateFinder extends BaseActivity implements View.OnClickListener {
    /**
     * ButterKnife.bind in onCreate fills these views, so they are null before that call and must
     * not be touched earlier.
     */
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.memory_progress)
    ArcProgress memoryProgress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duplicate_finder_layout);
        ButterKnife.bind(this);
        // Native ads are requested once per creation, not on each resume.
        NativeAdHelperAdmobFb.getInstance().LoadNativeAds(this, true);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both sizes are read in kilobytes, so the percentage below needs no unit conversion; the
        // text line uses separate formatted getters.
        long availableInternalMemorySize = AppUtils.getAvailableInternalMemorySizeKB();
        long totalInternalMemorySize = AppUtils.getTotalInternalMemorySizeKB();
        statusTv.setText(AppUtils.getAvailableInternalMemorySize() + "/ " + AppUtils.getTotalInternalMemorySize());
        // Used percent = (total - available) / total * 100, computed in float so it cannot
        // truncate to zero; e.g. total 64,000,000 KB and available 16,000,000 KB give 48,000,000 /
        // 64,000,000 * 100 = 75, and the int cast drops any fraction.
        float usedStoragePercent = (Float.valueOf(totalInternalMemorySize) - Float.valueOf(availableInternalMemorySize)) / Float.valueOf(totalInternalMemorySize) * 100;
        // Starting from 0 on every resume replays the fill animation each time the screen comes
        // back to the foreground.
        ProgressBarAnimation progressAnim = new ProgressBarAnimation(memoryProgress, 0, (int) usedStoragePercent);
        progressAnim.setDuration(1000);
        memoryProgress.startAnimation(progressAnim);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Animation subclass that drives the arc's progress value instead of transforming a view: the
     * framework calls applyTransformation each frame with a time running from 0 to 1.
     */
    public class ProgressBarAnimation extends Animation {
        private ArcProgress progressBar;
        private float from;
        private float to;

        public ProgressBarAnimation(ArcProgress progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            // Linear interpolation between the bounds; with from 0, to 75 and interpolatedTime 0.4
            // the arc shows 30, and the int cast turns 74.9 into 74.
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }

    }


    @Override
    public void onClick(View v) {
        // Every case follows the same pattern and differs only in the "Type" string, which must
        // match a case in SectionedRV's switches or that screen keeps its default icon and finds
        // nothing.
        switch (v.getId()) {
            case R.id.btn_audio:
                InterstitialAdHelper.getInstance().showInterstitial(this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        if (Permissions.hasStoragePermissions(MainActivityDuplicateFinder.this)) {
                            // A fresh list is assigned before each scan so files gathered for an
                            // earlier category do not carry over into the new one.
                            Utility.allFiles = new ArrayList<>();
                            Intent i = new Intent(MainActivityDuplicateFinder.this, SectionedRV.class);
                            Bundle bb = new Bundle();
                            bb.putString("Type", Constants.FileType.getAudios.name());
                            i.putExtras(bb);
                            startActivity(i);
                        } else {
                            // Without permission the tap only triggers the request; the user must
                            // tap the button again after granting.
                            Permissions.getStoragePermissions(MainActivityDuplicateFinder.this);
                        }
                    }
                });


                break;
            case R.id.btn_files:
                InterstitialAdHelper.getInstance().showInterstitial(this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        if (Permissions.hasStoragePermissions(MainActivityDuplicateFinder.this)) {
                            Utility.allFiles = new ArrayList<>();
                            Intent i = new Intent(MainActivityDuplicateFinder.this, SectionedRV.class);
                            Bundle bb = new Bundle();
                            // "getFiles" is a plain literal because Constants.FileType has no
                            // matching constant; SectionedRV still handles this value.
                            bb.putString("Type", "getFiles");
                            i.putExtras(bb);
                            startActivity(i);
                        } else {
                            Permissions.getStoragePermissions(MainActivityDuplicateFinder.this);
                        }
                    }
                });


                break;
            case R.id.btn_image:
                InterstitialAdHelper.getInstance().showInterstitial(this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        if (Permissions.hasStoragePermissions(MainActivityDuplicateFinder.this)) {
                            Utility.allFiles = new ArrayList<>();
                            Intent i = new Intent(MainActivityDuplicateFinder.this, SectionedRV.class);
                            Bundle bb = new Bundle();
                            bb.putString("Type", Constants.FileType.getImages.name());
                            i.putExtras(bb);
                            startActivity(i);
                        } else {
                            Permissions.getStoragePermissions(MainActivityDuplicateFinder.this);
                        }
                    }
                });
                break;
            case R.id.btn_video:
                InterstitialAdHelper.getInstance().showInterstitial(this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        if (Permissions.hasStoragePermissions(MainActivityDuplicateFinder.this)) {
                            Utility.allFiles = new ArrayList<>();
                            Intent i = new Intent(MainActivityDuplicateFinder.this, SectionedRV.class);
                            Bundle bb = new Bundle();
                            bb.putString("Type", Constants.FileType.getVideos.name());
                            i.putExtras(bb);
                            startActivity(i);
                        } else {
                            Permissions.getStoragePermissions(MainActivityDuplicateFinder.this);
                        }
                    }
                });
                break;

        }


    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 13 is handled; any other code gets just the superclass call.
            case 13:


                if (Permissions.hasStoragePermissions(this)) {
                    AppUtils.makeToast(this, "Permission Successfully granted");

                } else {

                    // After a denial, both rationale checks returning false means the system will
                    // no longer show the prompt, so the only route left is the settings page;
                    // otherwise the rationale dialog can ask again.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(MainActivityDuplicateFinder.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(MainActivityDuplicateFinder.this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        showSettingsDialog();
                    } else {
                        showRationaleDialog();
                    }


                }


                break;
        }
    }


    /**
     * OK asks again through Permissions.getStoragePermissions; Cancel does nothing.
     */
    private void showRationaleDialog() {
        showDialogOK(getString(R.string.permissiondesc),
                (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            Permissions.getStoragePermissions(MainActivityDuplicateFinder.this);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                });
    }

    /**
     * Same message, but OK sends the user to system settings, because a new request would not show
     * a prompt.
     */
    private void showSettingsDialog() {
        showDialogOK(getString(R.string.permissiondesc),
                (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            openPermissionsSettings();
                            break;
                        case DialogInterface.BUTTON_NEGATIVE:
                            break;
                    }
                });
    }

    /**
     * One listener serves both buttons, so it must branch on which; AlertDialog dismisses itself
     * after either button.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.pleasegrantpermission)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    public void openPermissionsSettings() {

        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package: URI with this app's package name makes ACTION_APPLICATION_DETAILS_SETTINGS
        // open this app's own details page, where storage access can be granted by hand.
        Uri uri = Uri.fromParts("package", this.getPackageName(), null);
        intent.setData(uri);
        startActivity(intent);
    }
}

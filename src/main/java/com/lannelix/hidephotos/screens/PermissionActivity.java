/*
 * Startup screen that seeds the album table with four default albums when it is empty and leads
 * the user through granting storage permission. A database read runs on an IO thread and delivers
 * its result to the main thread. The result of permission request 13 either moves on to the splash
 * screen or opens one of two dialogs: one asks again, the other sends the user to this app's
 * system settings page. grantAccess and exit take a View, matching the click-handler signature.
 */
package com.lannelix.hidephotos.screens;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.ActivityCompat;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Permissions;
import com.lannelix.hidephotos.utils.StackManager;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    /**
     * Lets the anonymous observer pass the activity where this would refer to the observer itself.
     */
    private PermissionActivity mCurrentActivity;

    /**
     * Default album names; each one becomes an album on a run that finds the table empty.
     */
    public  String[] names={"Main Album","Cards & IDs","Favourite Others","Videos"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout picks up the dark or light
        // styling.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            setTheme(R.style.DarkTheme);
        else
            setTheme(R.style.LightTheme);
        setContentView(R.layout.activity_permission);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mCurrentActivity=this;

        getAlbums();
    }
    /**
     * subscribeOn moves the query to the IO scheduler and observeOn brings the result back to the
     * main thread, so onSuccess can use the activity.
     */
    private void getAlbums() {
        AppDatabase.getInstance().AlbumsDao().findAllAlbums()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Albums>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Albums> albums) {
                        // Seeds only when no album exists, so the defaults are added just to an
                        // empty table.
                        if (albums == null || albums.size() == 0) {
                            for (String s: names){
                                Albums album = new Albums();
                                album.setDownloadingData(false);
                                album.setAlbum_name(s);
                                // Each album starts with a null id, no download in progress and
                                // zero files to fetch; AppUtils.createAlbum decides how the record
                                // is stored.
                                album.setId(null);
                                album.setFilesToDownload(0);
                                AppUtils.createAlbum(album,mCurrentActivity);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query is only logged, and no default albums are created in that
                        // case.
                        Log.e("Permission Activity: ",e.getMessage());
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Only request code 13 is handled; results for any other code fall through the switch
            // without effect.
            case 13: {
                if (Permissions.hasStoragePermissions(this)) {
                    StackManager.startSplashActivity(mCurrentActivity);
                } else {
                    // shouldShowRequestPermissionRationale is true when the user denied without
                    // choosing not to be asked again, so the system prompt can still appear. When
                    // both checks are false the prompt would not show, and only the settings page
                    // can grant the permission.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) || ActivityCompat
                            .shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.READ_EXTERNAL_STORAGE)) {

                        showRequestAgainDialog();
                    } else {
                        showOpenSettingsDialog();
                    }
                }
                break;
            }
        }
    }
    private void showRequestAgainDialog() {
        // OK runs the permission request again, whose result comes back to
        // onRequestPermissionsResult; Cancel only closes the dialog.
        showDialogOK(getString(R.string.permissiondesc), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        Permissions.getStoragePermissions(PermissionActivity.this);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        });
    }

    private void showOpenSettingsDialog() {
        showDialogOK(getString(R.string.permissiondesc), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        openPermissionsSettings();
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        });
    }

    /**
     * One listener serves both buttons and tells them apart by the which argument.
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
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI built from this app's package name makes the settings intent open this
        // app's own details page.
        i.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(i);
    }

    public void grantAccess(View view) {
        Permissions.getStoragePermissions(this);
    }

    public void exit(View view) {
        finish();
    }
}

/*
 * Checks and requests read and write external storage as a pair. hasStoragePermissions returns
 * false at the first permission that is not granted, so it is true only when both are held.
 * getStoragePermissions asks for both in a single system request.
 */
package com.lannelix.hidephotos.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Storage permission: checked before the vault opens and asked for with request code 13, which
 * PermissionActivity.onRequestPermissionsResult answers.
 */
public class Permissions {

    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean hasStoragePermissions(Activity activity) {
        for (String permission : STORAGE) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void getStoragePermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, STORAGE, 13);
    }
}

package com.lannelix.hidephotos.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.material.snackbar.Snackbar;
import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.BuildConfig;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.models.ImageModel;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RecycleBinImages;
import com.lannelix.hidephotos.services.UploadFileService;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Static helpers: messages, connectivity, permissions, storage sizes and the vault's file jobs
 * (hide, unhide, move, recycle bin), which keep the files and their database rows in step.
 */
public class AppUtils {

    private static final String TAG = "AppUtils";

    public static void showSnackBarFailed(Activity activity, String message, View view) {
        showSnackBar(activity, message, view, Color.parseColor("#C62828"));
    }

    public static void showSnackBarSuccess(Activity activity, String message, View view) {
        showSnackBar(activity, message, view, Color.parseColor("#2E7D32"));
    }

    private static void showSnackBar(Activity activity, String message, View view, int color) {
        if (activity.isFinishing()) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view != null ? view : activity.findViewById(android.R.id.content), message, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(color);
        snackbar.show();
    }

    public static void makeToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void toastDebug(String message) {
        if (BuildConfig.DEBUG) {
            makeToast(App.getInstance(), message);
        }
    }

    public static void log_e(String tag, String message) {
        Log.e(tag, message);
    }

    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNetworkAvaliable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiAvaliable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager.getActiveNetworkInfo();
    }

    public static void turnOnWifi(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
    }

    /**
     * The network that the user allows for Drive traffic: any, or Wi-Fi alone in Wi-Fi-only mode.
     */
    private static boolean isAllowedNetwork(Context context) {
        return AppPreferences.getisOnlyWifi(context) ? isWifiAvaliable() : isNetworkAvaliable();
    }

    /**
     * New files go to Drive when backup is on, an account is signed in and the network allows it.
     */
    public static boolean canUpload(Context context) {
        return AppPreferences.getisBackUp(context) && canDelete(context);
    }

    /**
     * Drive copies can be deleted (or changed) with a signed-in account on an allowed network.
     */
    public static boolean canDelete(Context context) {
        return GoogleSignIn.getLastSignedInAccount(context) != null && isAllowedNetwork(context);
    }

    /**
     * Hands the ids to UploadFileService: a running upload takes them through its "image"
     * broadcast, otherwise the service is started with them.
     */
    public static void startUploading(Context context, List<Long> ids) {
        if (ids == null || ids.isEmpty() || !canUpload(context)) {
            return;
        }
        ArrayList<Long> idsList = new ArrayList<>(ids);
        if (isMyServiceRunning(UploadFileService.class, context)) {
            LocalBroadcastManager.getInstance(App.getInstance()).sendBroadcast(new Intent("image").putExtra("idsList", idsList));
        } else {
            context.startService(new Intent(context, UploadFileService.class).putExtra("idsList", idsList));
        }
    }

    /**
     * Makes the album's folder in the app's private files and records the album.
     */
    public static void createAlbum(Albums album, Context context) {
        new File(context.getFilesDir(), album.getAlbum_name()).mkdirs();
        AppDatabase.getInstance().AlbumsDao().insertAlbum(album);
    }

    /**
     * Hide: copies the file (or a folder's files) into dstDir, then removes the original and its
     * gallery entry, so that it is left only in the vault.
     */
    public static void copyFileOrDirectory(Context context, String srcPath, String dstDir, Albums album) {
        File src = new File(srcPath);
        File dst = new File(dstDir, src.getName());
        try {
            if (src.isDirectory()) {
                for (String child : src.list()) {
                    copyFileOrDirectory(context, new File(src, child).getPath(), dst.getPath(), album);
                }
            } else if (dst.exists()) {
                // The album already holds a file of this name: it is not overwritten, and the
                // original stays where it is.
                return;
            } else {
                copyFile(context, src, dst, album);
            }
            if (src.delete()) {
                deleteFileFromMediaStore(context.getContentResolver(), src);
            }
        } catch (IOException e) {
            Log.e(TAG, "Hide failed: " + e.getMessage());
        }
    }

    /**
     * Unhide: copies the vault file to dstDir in public storage, shows it in the gallery again and
     * deletes the private copy. The caller removes the row.
     */
    public static void unhideFile(Context context, ImageFiles imageFile, String srcPath, String dstDir) {
        File src = new File(srcPath);
        File dst = new File(dstDir, src.getName());
        try {
            copyFile(context, src, dst, null);
            src.delete();
            MediaScannerConnection.scanFile(context, new String[]{dst.getPath()}, null, null);
        } catch (IOException e) {
            Log.e(TAG, "Unhide of " + imageFile.getName() + " failed: " + e.getMessage());
        }
    }

    /**
     * Moves the file into dstDir (another album's folder) and records the new album and path.
     */
    public static void moveFileOrDirectory(Context context, String srcPath, String dstDir, ImageFiles imageFile, String newAlbum) {
        File dst = new File(dstDir, new File(srcPath).getName());
        if (moveFile(new File(srcPath), dst)) {
            imageFile.setPath(dst.getPath());
            imageFile.setAlbumName(newAlbum);
            imageFile.setSelected(false);
            AppDatabase.getInstance().ImageFilesDao().updateImageFile(imageFile);
        }
    }

    /**
     * Moves the file into the RecycleBin folder and its row from ImageFiles to RecycleBinImages,
     * keyed by the path it had, where a restore puts it back.
     */
    public static void moveFileToRecycleBin(Context context, ImageFiles imageFile) {
        File dst = new File(new File(context.getFilesDir(), Constants.Recycle_Folder), imageFile.getId() + "_" + imageFile.getName());
        if (moveFile(new File(imageFile.getPath()), dst)) {
            RecycleBinImages recycleBinImage = new RecycleBinImages();
            recycleBinImage.setPath(imageFile.getPath());
            recycleBinImage.setRecycleBin_path(dst.getPath());
            recycleBinImage.setName(imageFile.getName());
            recycleBinImage.setAlbumId(imageFile.getAlbumId());
            recycleBinImage.setAlbumName(imageFile.getAlbumName());
            recycleBinImage.setImage_id(imageFile.getImage_id());
            recycleBinImage.setSync(imageFile.isSync());
            AppDatabase.getInstance().RecycleBinFilesDao().insertRecycleBinFile(recycleBinImage);
            AppDatabase.getInstance().ImageFilesDao().deleteImageFile(imageFile);
        }
    }

    /**
     * Puts a recycle-bin file back where it was and records it in its album again.
     */
    public static void restoreFileFromRecycleBin(Context context, RecycleBinImages recycleBinImage) {
        if (moveFile(new File(recycleBinImage.getRecycleBin_path()), new File(recycleBinImage.getPath()))) {
            ImageFiles imageFile = new ImageFiles();
            imageFile.setId(Repository.INSTANCE.countImages() + 1);
            imageFile.setPath(recycleBinImage.getPath());
            imageFile.setName(recycleBinImage.getName());
            imageFile.setAlbumId(recycleBinImage.getAlbumId());
            imageFile.setAlbumName(recycleBinImage.getAlbumName());
            imageFile.setImage_id(recycleBinImage.getImage_id());
            imageFile.setSync(recycleBinImage.isSync());
            AppDatabase.getInstance().ImageFilesDao().insertImageFile(imageFile);
            AppDatabase.getInstance().RecycleBinFilesDao().deleteRecycleBinFile(recycleBinImage);
        }
    }

    private static boolean moveFile(File src, File dst) {
        dst.getParentFile().mkdirs();
        if (src.renameTo(dst)) {
            return true;
        }
        try {
            copyFile(null, src, dst, null);
            return src.delete();
        } catch (IOException e) {
            Log.e(TAG, "Move failed: " + e.getMessage());
            return false;
        }
    }

    /**
     * Copies src over dst, making dst's folder as needed.
     */
    public static void copyFile(Context context, File src, File dst, Albums album) throws IOException {
        dst.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            copyStream(in, out);
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Deletes the intruder pictures picked on the intruder screen.
     */
    public static void deleteFile(List<ImageModel> images) {
        for (ImageModel image : images) {
            new File(image.getPath()).delete();
        }
    }

    /**
     * Removes the file's gallery entry, where the media store has one and lets the app remove it.
     */
    public static void deleteFileFromMediaStore(ContentResolver contentResolver, File file) {
        try {
            contentResolver.delete(MediaStore.Files.getContentUri("external"),
                    MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
        } catch (SecurityException e) {
            Log.e(TAG, "Gallery entry not removed: " + e.getMessage());
        }
    }

    /**
     * The file path behind a file:// or a MediaStore content:// Uri. A provider that gives no
     * readable path (as most apps' shares do) gets its stream copied into the cache, and that
     * copy's path is returned; null when the Uri cannot be read at all.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String name = uri.getLastPathSegment();
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int data = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (data >= 0 && cursor.getString(data) != null && new File(cursor.getString(data)).canRead()) {
                    return cursor.getString(data);
                }
                int shown = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (shown >= 0 && cursor.getString(shown) != null) {
                    name = cursor.getString(shown);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "No path for " + uri + ": " + e.getMessage());
        }
        File copy = new File(new File(context.getCacheDir(), "shared"), new File(String.valueOf(name)).getName());
        copy.getParentFile().mkdirs();
        try (InputStream in = context.getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(copy)) {
            copyStream(in, out);
            return copy.getPath();
        } catch (Exception e) {
            Log.e(TAG, "Cannot read " + uri + ": " + e.getMessage());
            return null;
        }
    }

    public static boolean isVideoFile(String name) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null && type.startsWith("video");
    }

    public static boolean hasCameraPermission() {
        return ContextCompat.checkSelfPermission(App.getInstance(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestCameraPermission(Activity activity) {
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, Constants.RC_CAMERA_PERMISSION_CODE);
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static long getAvailableInternalMemorySizeKB() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / 1024;
    }

    public static long getTotalInternalMemorySizeKB() {
        return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / 1024;
    }

    public static String getAvailableInternalMemorySize() {
        return Formatter.formatFileSize(App.getInstance(), getAvailableInternalMemorySizeKB() * 1024);
    }

    public static String getTotalInternalMemorySize() {
        return Formatter.formatFileSize(App.getInstance(), getTotalInternalMemorySizeKB() * 1024);
    }
}

/*
 * Stand-in for the image picker library (not served here), with only the members the app calls.
 * Gallery picks go through the system picker (ACTION_GET_CONTENT, several at once); camera shots
 * through the system camera (ACTION_IMAGE_CAPTURE) into a cache file shared by the FileProvider
 * "<package>.imagepicker". Picked content uris become file paths through the app's
 * AppUtils.getPathFromUri.
 */
package com.esafirm.imagepicker.features;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.esafirm.imagepicker.model.Image;
import com.lannelix.hidephotos.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {

    public static final int RC_IMAGE_PICKER = 553;

    private static Context context;
    private static File cameraFile;
    private static int maxImages = Integer.MAX_VALUE;
    private static Intent lastData;
    private static List<Image> lastImages;

    private final Activity activity;
    private boolean includeVideo;
    private int limit = Integer.MAX_VALUE;
    private String title;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker create(Activity activity) {
        return new ImagePicker(activity);
    }

    public static CameraOnly cameraOnly() {
        return new CameraOnly();
    }

    /** The system picker shows its own folders. */
    public ImagePicker folderMode(boolean folderMode) {
        return this;
    }

    /** The camera is offered through cameraOnly(). */
    public ImagePicker showCamera(boolean showCamera) {
        return this;
    }

    public ImagePicker includeVideo(boolean includeVideo) {
        this.includeVideo = includeVideo;
        return this;
    }

    public ImagePicker limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The system picker keeps its own theme. */
    public ImagePicker theme(int theme) {
        return this;
    }

    public ImagePicker toolbarFolderTitle(String title) {
        this.title = title;
        return this;
    }

    public void start() {
        begin(activity, null, limit);
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType(includeVideo ? "*/*" : "image/*")
                .addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, limit > 1);
        if (includeVideo) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        activity.startActivityForResult(Intent.createChooser(intent, title), RC_IMAGE_PICKER);
    }

    public static class CameraOnly {
        public void start(Activity activity) {
            File dir = new File(activity.getCacheDir(), "camera");
            dir.mkdirs();
            begin(activity, new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg"), 1);
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".imagepicker", cameraFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, RC_IMAGE_PICKER);
        }
    }

    private static void begin(Activity activity, File shot, int limit) {
        context = activity.getApplicationContext();
        cameraFile = shot;
        maxImages = limit;
        lastData = null;
        lastImages = null;
    }

    /** A camera shot may come back with no data: its file was named before the camera opened. */
    public static boolean shouldHandle(int requestCode, int resultCode, Intent data) {
        return requestCode == RC_IMAGE_PICKER && resultCode == Activity.RESULT_OK && (data != null || cameraFile != null);
    }

    /** The picked or shot files, or null when there are none. */
    public static List<Image> getImages(Intent data) {
        if (lastImages != null && data == lastData) {
            return lastImages;
        }
        List<Image> images = new ArrayList<>();
        if (cameraFile != null) {
            if (cameraFile.length() > 0) {
                images.add(new Image(cameraFile.getPath()));
            }
        } else if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount() && images.size() < maxImages; i++) {
                addImage(images, data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            addImage(images, data.getData());
        }
        lastData = data;
        lastImages = images.isEmpty() ? null : images;
        return lastImages;
    }

    public static Image getFirstImageOrNull(Intent data) {
        List<Image> images = getImages(data);
        return images == null ? null : images.get(0);
    }

    private static void addImage(List<Image> images, Uri uri) {
        String path = AppUtils.getPathFromUri(context, uri);
        if (path != null) {
            images.add(new Image(path));
        }
    }
}

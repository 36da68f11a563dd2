/*
 * Replacement for the SuziLoader library (not served): makes the thumbnail of the video at a path
 * off the main thread and sets it on an ImageView. type("micro") gives the small kind, else mini.
 */
package xyz.neocrux.suziloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

public class SuziLoader {

    private String path;
    private ImageView imageView;
    private int kind = MediaStore.Images.Thumbnails.MINI_KIND;

    public SuziLoader with(Context context) {
        return this;
    }

    public SuziLoader load(String path) {
        this.path = path;
        return this;
    }

    public SuziLoader into(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    public SuziLoader type(String type) {
        kind = "micro".equals(type) ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND;
        return this;
    }

    public void show() {
        final ImageView view = imageView;
        final String videoPath = path;
        final int thumbKind = kind;
        // The tag marks the latest request, so a recycled view keeps only its own thumbnail.
        view.setTag(videoPath);
        view.setImageDrawable(null);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, thumbKind);
            view.post(() -> {
                if (bitmap != null && videoPath.equals(view.getTag())) {
                    view.setImageBitmap(bitmap);
                }
            });
        });
    }
}

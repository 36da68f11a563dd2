package com.lannelix.hidephotos.database;

import android.content.Context;
import android.database.Cursor;

/**
 * Enum singleton for the database reads that callers make synchronously on their own thread.
 */
public enum Repository {
    INSTANCE;

    /**
     * Opens the app's database; App.onCreate calls it before anything reads it.
     */
    public void init(Context context) {
        AppDatabase.create(context);
    }

    /**
     * The highest image id so far, 0 with no images. New images are numbered from it
     * (countImages() + 1, + 2, ...), so the number must stay above every id still in use,
     * which a plain row count does not once an image has been deleted.
     */
    public long countImages() {
        try (Cursor cursor = AppDatabase.getInstance().query("SELECT MAX(id) FROM ImageFiles", null)) {
            return cursor.moveToFirst() ? cursor.getLong(0) : 0;
        }
    }

    public int countUploadingImages(boolean isUploading) {
        return AppDatabase.getInstance().ImageFilesDao().countUploadingImages(isUploading);
    }

    /**
     * Drive copies still waiting to be deleted.
     */
    public int countDeleteableImages() {
        return AppDatabase.getInstance().FilesToBeDeletedDao().countFilesToBeDeleted();
    }

    /**
     * Path of the album's newest image, or null when the album is empty.
     */
    public String getLastImagePath(String albumName) {
        return AppDatabase.getInstance().ImageFilesDao().findLastImagePathByAlbumName(albumName);
    }
}

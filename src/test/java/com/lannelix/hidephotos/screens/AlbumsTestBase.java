package com.lannelix.hidephotos.screens;

import android.app.Application;
import android.database.Cursor;
import android.os.Environment;

import androidx.test.core.app.ApplicationProvider;

import com.lannelix.hidephotos.AppTestBase;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.utils.AppUtils;


import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;


/**
 * Albums, hidden files and public pictures for the album screens' tests.
 */
abstract class AlbumsTestBase extends AppTestBase {

    final Application app = ApplicationProvider.getApplicationContext();

    Albums album(String name) {
        Albums album = new Albums();
        album.setAlbum_name(name);
        AppUtils.createAlbum(album, app);
        return album;
    }

    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes());
        }
        return file;
    }

    /** A picture in public storage, as a gallery or another app has it. */
    static File picture(String name) throws IOException {
        return write(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name));
    }

    /** A file already hidden in the album, with its row. */
    ImageFiles hidden(Albums album, String name) throws IOException {
        File file = write(new File(app.getFilesDir(), album.getAlbum_name() + "/" + name));
        ImageFiles image = new ImageFiles();
        image.setId(Repository.INSTANCE.countImages() + 1);
        image.setName(name);
        image.setPath(file.getPath());
        image.setAlbumName(album.getAlbum_name());
        AppDatabase.getInstance().ImageFilesDao().insertImageFile(image);
        return image;
    }

    static int rows(String table) {
        try (Cursor cursor = AppDatabase.getInstance().query("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    static String albumOf(String name) {
        return AppDatabase.getInstance().ImageFilesDao().findImageFileByName(name).blockingGet().getAlbumName();
    }
}

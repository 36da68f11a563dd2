/*
 * Shared helpers for the album screens' Robolectric tests. They create albums through AppUtils and
 * write small files whose bytes are their own names, either to public DCIM storage or under the
 * app's files directory in a folder named after the album. They also insert the matching
 * ImageFiles row, count a table's rows and read back which album a file's row points to. pick()
 * drives the gallery buttons and answers the screen's pending request with a ClipData of file
 * Uris, as the system picker would.
 */
package com.lannelix.hidephotos.screens;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import com.lannelix.hidephotos.AppTestBase;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.utils.AppUtils;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Albums, hidden files and public pictures for the album screens' tests.
 */
public abstract class AlbumsTestBase extends AppTestBase {

    /** Picks the files through the gallery button, as the system picker hands them back. */
    protected static void pick(MainAlbumsActivity screen, File... files) throws Exception {
        // fabstart is clicked before fab2, and the request read back on the next line is the one
        // that fab2's click started.
        screen.findViewById(R.id.fabstart).performClick();
        screen.findViewById(R.id.fab2).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The first file becomes the clip's first item, so files must not be empty: with no files,
        // files[0] throws before anything is delivered.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
        // The remaining files are appended in order, so pick(screen, a, b, c) yields a clip of
        // three Uris: a, b, c.
        for (int i = 1; i < files.length; i++) {
            clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
        }
        Intent result = new Intent();
        result.setClipData(clip);
        // The result goes back against the same request intent with RESULT_OK, so the screen
        // handles it as the answer to its own pick.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, result);
        settle();
    }

    protected Albums album(String name) {
        Albums album = new Albums();
        album.setAlbum_name(name);
        // The album is created with the application context, and the same object is returned so
        // tests can pass it to hidden() or into intents.
        AppUtils.createAlbum(album, app);
        return album;
    }

    /**
     * Missing parent folders are created first. The content is the file name's bytes in the
     * default charset, so "a.jpg" writes 5 bytes, and an existing file is overwritten.
     */
    private static File write(File file) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(file.getName().getBytes());
        }
        return file;
    }

    /** A picture in public storage, as a gallery or another app has it. */
    protected static File picture(String name) throws IOException {
        // The path is relative to the external storage root, e.g. picture("b.jpg") writes
        // <root>/DCIM/b.jpg.
        return write(new File(Environment.getExternalStorageDirectory(), "DCIM/" + name));
    }

    /** A file already hidden in the album, with its row. */
    ImageFiles hidden(Albums album, String name) throws IOException {
        // The file is placed where an album keeps its hidden files, e.g. album "Trips" and "a.jpg"
        // give <filesDir>/Trips/a.jpg.
        File file = write(new File(app.getFilesDir(), album.getAlbum_name() + "/" + name));
        ImageFiles image = new ImageFiles();
        // The id is the current image count plus one, so with two images already stored the third
        // row gets id 3.
        image.setId(Repository.INSTANCE.countImages() + 1);
        image.setName(name);
        image.setPath(file.getPath());
        image.setAlbumName(album.getAlbum_name());
        AppDatabase.getInstance().ImageFilesDao().insertImageFile(image);
        return image;
    }

    static int rows(String table) {
        // The table name is concatenated into the SQL, so callers pass a literal table name.
        // COUNT(*) returns exactly one row, which is why moveToFirst() is followed directly by
        // getInt(0), and try-with-resources closes the cursor.
        try (Cursor cursor = AppDatabase.getInstance().query("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }

    protected static String albumOf(String name) {
        // blockingGet() waits for the lookup by name, and the album name is read from the row that
        // comes back.
        return AppDatabase.getInstance().ImageFilesDao().findImageFileByName(name).blockingGet().getAlbumName();
    }
}

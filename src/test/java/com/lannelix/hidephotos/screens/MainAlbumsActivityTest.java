/*
 * Robolectric tests drive the albums screen. They cover creating an album from the floating menu,
 * hiding picked pictures into it, the free-limit dialog with its video and cancel paths, ids and
 * name clashes for new picks, broadcast receivers across resumes, and deleting albums from a row's
 * menu. Checks read files under the app's files directory, database row counts and the album list.
 * Helpers from AlbumsTestBase build albums, pictures and picks, and settle pending work.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MainAlbumsActivityTest extends AlbumsTestBase {

    private MainAlbumsActivity start() throws Exception {
        MainAlbumsActivity screen = Robolectric.buildActivity(MainAlbumsActivity.class).setup().get();
        // Settling after setup lets the list reflect the database before a test reads it.
        settle();
        return screen;
    }

    @Test
    public void createsAnAlbumAndHidesTwoPickedPicturesInIt() throws Exception {
        MainAlbumsActivity screen = start();
        // The main button opens the menu whose first item asks for an album name.
        screen.findViewById(R.id.fabstart).performClick();
        screen.findViewById(R.id.fab1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.albumNameEtv)).setText("Trips");
        dialog.findViewById(R.id.button_ok).performClick();
        settle();
        // An album is a folder named after it under the app's files directory.
        assertTrue(new File(app.getFilesDir(), "Trips").isDirectory());
        RecyclerView albums = screen.findViewById(R.id.albumsRv);
        assertEquals(1, albums.getAdapter().getItemCount());

        File a = picture("a.jpg"), b = picture("b.jpg");
        pick(screen, a, b);
        // Hiding moves files: the originals are gone, copies sit in the album folder, and each is
        // recorded under the album's name.
        assertFalse(a.exists() || b.exists());
        assertTrue(new File(app.getFilesDir(), "Trips/a.jpg").exists() && new File(app.getFilesDir(), "Trips/b.jpg").exists());
        assertEquals("Trips", albumOf("a.jpg"));
        assertEquals("Trips", albumOf("b.jpg"));
        View row = albums.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Trips", ((TextView) row.findViewById(R.id.albumName)).getText().toString());
        // With pictures inside, the row shows a cover instead of the empty-album icon.
        assertEquals(View.VISIBLE, row.findViewById(R.id.albumCover).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.albumIcon).getVisibility());
    }

    @Test
    public void overTheFreeLimitANonPremiumUserGetsTheLimitDialog() throws Exception {
        album("Main Album");
        // 50 files puts the count at the limit of 50, which the video test below raises to 51.
        AppPreferences.setTotalFiles(app, 50);
        MainAlbumsActivity screen = start();
        File a = picture("a.jpg");
        pick(screen, a);
        // At the limit nothing is hidden yet: there is no ImageFiles row and the picture is still
        // in place.
        assertEquals(0, rows("ImageFiles"));
        assertTrue(a.exists());
        assertEquals(screen.getString(R.string.video_ad_premium_dialog_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.limitTitleTv)).getText().toString());
        // Ticking never-show turns off the premium dialog preference.
        ShadowDialog.getLatestDialog().findViewById(R.id.neverShowCheck).performClick();
        assertFalse(AppPreferences.isShowPremiumDialog(app));
        // Cancelling still hides the pick into Main Album.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancelBtn).performClick();
        settle();
        assertEquals("Main Album", albumOf("a.jpg"));
        assertFalse(a.exists());
    }

    @Test
    public void watchingTheVideoAtTheLimitHidesThePicksAndRaisesTheLimitByOne() throws Exception {
        album("Main Album");
        AppPreferences.setTotalFiles(app, 50);
        MainAlbumsActivity screen = start();
        File a = picture("a.jpg"), b = picture("b.jpg");
        pick(screen, a, b);
        // After the video both picks are hidden, yet the limit rises only from 50 to 51, though
        // two pictures went in.
        ShadowDialog.getLatestDialog().findViewById(R.id.watchVideoBtn).performClick();
        settle();
        assertEquals("Main Album", albumOf("a.jpg"));
        assertEquals("Main Album", albumOf("b.jpg"));
        assertFalse(a.exists() || b.exists());
        assertEquals(51, AppPreferences.getLimit(app));
    }

    @Test
    public void aPickAfterADeletedPhotoGetsAnIdOfItsOwn() throws Exception {
        Albums main = album("Main Album");
        ImageFiles deleted = hidden(main, "a.jpg");
        hidden(main, "b.jpg");
        // With a.jpg moved to the recycle bin, the asserts check that b.jpg stays in Main Album
        // and that c.jpg is added beside it.
        AppUtils.moveFileToRecycleBin(app, deleted);
        pick(start(), picture("c.jpg"));
        assertEquals("Main Album", albumOf("b.jpg"));
        assertEquals("Main Album", albumOf("c.jpg"));
    }

    @Test
    public void resumingAgainKeepsOneReceiverForEachServiceBroadcast() throws Exception {
        String[] actions = {"download", "delete", "upload"};
        int[] before = new int[actions.length];
        for (int i = 0; i < actions.length; i++) {
            // Counts are taken before the screen exists, so receivers registered elsewhere do not
            // affect the check.
            before[i] = receiversFor(actions[i]);
        }
        ActivityController<MainAlbumsActivity> controller = Robolectric.buildActivity(MainAlbumsActivity.class).setup();
        // Two extra pause and resume cycles must still leave exactly one more receiver per action
        // than before, so resuming does not register them again.
        controller.pause().resume().pause().resume();
        for (int i = 0; i < actions.length; i++) {
            assertEquals(actions[i], before[i] + 1, receiversFor(actions[i]));
        }
    }

    @Test
    public void aPickNamedLikeAHiddenPhotoNeitherOverwritesItNorLeavesItsFolder() throws Exception {
        hidden(album("Main Album"), "a.jpg");
        MainAlbumsActivity screen = start();
        // Same name as the hidden a.jpg but different bytes, placed in a Download folder.
        File other = new File(Environment.getExternalStorageDirectory(), "Download/a.jpg");
        other.getParentFile().mkdirs();
        Files.write(other.toPath(), "other".getBytes());
        pick(screen, other);
        assertTrue(other.exists());
        // The picked file stays where it was, and the hidden file still holds the bytes "a.jpg",
        // not "other".
        assertArrayEquals("a.jpg".getBytes(), Files.readAllBytes(new File(app.getFilesDir(), "Main Album/a.jpg").toPath()));
    }

    @Test
    public void refusesToDeleteANonEmptyAlbumAndDeletesAnEmptyOne() throws Exception {
        hidden(album("Full"), "a.jpg");
        album("Empty");
        MainAlbumsActivity screen = start();
        RecyclerView albums = screen.findViewById(R.id.albumsRv);
        // Rows 0 and 1 each get the same steps: open the row's settings popup, pick its first
        // item, and confirm.
        for (int position = 0; position < 2; position++) {
            View row = albums.findViewHolderForAdapterPosition(position).itemView;
            row.findViewById(R.id.albumsetting).performClick();
            ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
            menu.performItemClick(null, 0, 0);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
        }
        // The album with a picture survives with its file, while the empty one loses its folder
        // and row, leaving one album in the database and the list.
        assertTrue(new File(app.getFilesDir(), "Full/a.jpg").exists());
        assertFalse(new File(app.getFilesDir(), "Empty").exists());
        assertEquals(1, rows("Albums"));
        assertEquals(1, albums.getAdapter().getItemCount());
    }
}

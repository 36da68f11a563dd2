/*
 * Runs the duplicate finder end to end on Robolectric, against a content provider registered under
 * MediaStore's authority whose rows point at real files in the app's files directory. scan opens
 * the finder, taps a category and builds the scan screen from the intent the finder started. Each
 * test waits for the scan, checks rows, confirms the deletion dialog, then inspects the files on
 * disk, the rows that remain, and the next screen or dialog. Two tests put a non-empty folder into
 * a group so that one of its deletions fails.
 */
package com.lannelix.hidephotos.duplicatefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.lannelix.hidephotos.AppTestBase;
import com.lannelix.hidephotos.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DuplicateFinderTest extends AppTestBase {

    /** MediaStore stand-in: every query answers the files added to it. */
    public static class Media extends ContentProvider {
        /**
         * Every query returns these rows whatever its uri, projection or selection; the field is
         * package-private, so the helpers add to it directly.
         */
        final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns are DATA then DISPLAY_NAME, which matches the {path, name} rows that the
            // helpers add.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME});
            for (Object[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private Media media;

    @Before
    public void setUp() {
        // Registering under MediaStore.AUTHORITY makes the app's MediaStore queries resolve to
        // this provider.
        media = Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Both permissions are granted because Permissions.hasStoragePermissions requires read and
        // write together.
        shadowOf((Application) ApplicationProvider.getApplicationContext()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private File addFile(String name, int size) throws Exception {
        File file = new File(ApplicationProvider.getApplicationContext().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The bytes are all zeros, so files of equal size also have equal content.
            out.write(new byte[size]);
        }
        // The row is added only after the file has been written, so each listed path exists when
        // the scan runs.
        media.rows.add(new Object[]{file.getPath(), name});
        return file;
    }


    /** Opens the finder, taps a category and returns the scan screen it starts. */
    private SectionedRV scan(int button) {
        MainActivityDuplicateFinder finder = Robolectric.setupActivity(MainActivityDuplicateFinder.class);
        finder.findViewById(button).performClick();
        // Idling runs the click's posted work, so the started intent is recorded before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(finder).getNextStartedActivity();
        // The scan screen is built from the finder's own intent, so any extras the finder set
        // reach it.
        return Robolectric.buildActivity(SectionedRV.class, intent).setup().get();
    }

    @Test
    public void scanGroupsSameSizedFilesKeepsOneAndDeletesTheCheckedOnes() throws Exception {
        File a = addFile("a.jpg", 2048), b = addFile("b.jpg", 2048), c = addFile("c.jpg", 2048);
        File unique = addFile("d.jpg", 100);
        SectionedRV screen = scan(R.id.btn_image);
        // The scan runs off the main thread, so the test polls until the list layout becomes
        // visible.
        waitFor(() -> screen.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);

        RecyclerView list = screen.findViewById(R.id.recycler_view);
        // The list is measured and laid out by hand so that RecyclerView creates its rows; 2000 px
        // is tall enough for all four.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        // Four rows means one header and the three 2048-byte files; d.jpg, at 100 bytes, has no
        // match and forms no group.
        assertEquals(4, list.getChildCount());
        assertEquals("Group 1", ((TextView) list.getChildAt(0).findViewById(R.id.header_id)).getText().toString());
        // Row 0 is the header, so rows 1 to 3 are the three files.
        for (int i = 1; i <= 3; i++) ((CheckBox) list.getChildAt(i).findViewById(R.id.checkbox)).performClick();
        // The last file of the group is refused, so one copy stays.
        assertFalse(((CheckBox) list.getChildAt(3).findViewById(R.id.checkbox)).isChecked());

        ((ViewGroup) screen.findViewById(R.id.data_layout)).getChildAt(2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TextView status = screen.findViewById(R.id.searchingTv);
        // The status text changing to this message shows that the deletion has run.
        waitFor(() -> "Deleting duplicates..".contentEquals(status.getText()));
        // The main looper's clock is advanced two seconds so that work posted with a delay runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(a.exists());
        assertFalse(b.exists());
        // c.jpg survives because its checkbox was refused, and d.jpg was never listed.
        assertTrue(c.exists() && unique.exists());

        Intent success = shadowOf(screen).getNextStartedActivity();
        SuccessScreen done = Robolectric.buildActivity(SuccessScreen.class, success).setup().get();
        // Two deleted files of 2048 bytes each make 4096 bytes, shown as 4.00 KB.
        assertEquals("(2File(s),4.00 KB size)  Cleared", ((TextView) done.findViewById(R.id.clearedTv)).getText().toString());
    }

    /** A folder with a file in it: File.delete() refuses it, as it refuses a file on an SD card. */
    private File addUndeletable(String name) {
        File dir = new File(ApplicationProvider.getApplicationContext().getFilesDir(), name);
        // mkdirs creates the folder with a subfolder inside it, so the folder is not empty.
        new File(dir, "inside").mkdirs();
        // The folder is listed under a .jpg name, so the image category picks it up.
        media.rows.add(new Object[]{dir.getPath(), name});
        return dir;
    }

    /** Lays out the scanned list, checks the given rows, confirms deletion and waits for its end. */
    private RecyclerView deleteRows(SectionedRV screen, int... rows) throws Exception {
        waitFor(() -> screen.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE);
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        layOut(list);
        for (int row : rows) ((CheckBox) list.getChildAt(row).findViewById(R.id.checkbox)).performClick();
        ((ViewGroup) screen.findViewById(R.id.data_layout)).getChildAt(2).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the confirmed deletion start before polling begins.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = screen.findViewById(R.id.searchingTv);
        // Either outcome ends the wait: the list shown again after a failure, or the deleting
        // status after success.
        waitFor(() -> screen.findViewById(R.id.data_layout).getVisibility() == View.VISIBLE
                || "Deleting duplicates..".contentEquals(status.getText()));
        // The list is laid out again so its children reflect the rows removed by the deletion.
        layOut(list);
        return list;
    }

    private static void layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
    }

    @Test
    public void failedLastDeletionStillDropsTheDeletedRowsFromTheList() throws Exception {
        // Each group is deleted from its last row up: a.jpg goes, then the folder fails.
        File stuck = addUndeletable("stuck.jpg");
        // Each file's size is set to the folder's length, so all three fall into one group; in
        // rows, the order is header, folder, a.jpg, b.jpg.
        File a = addFile("a.jpg", (int) stuck.length()), b = addFile("b.jpg", (int) stuck.length());
        // Rows 1 and 2 are the folder and a.jpg; b.jpg stays unchecked.
        RecyclerView list = deleteRows(scan(R.id.btn_image), 1, 2);

        assertFalse(a.exists());
        // The header, the folder and b.jpg remain; a.jpg's row is gone even though the folder's
        // deletion failed.
        assertEquals(3, list.getChildCount());
        // The surviving rows keep their original order.
        assertEquals(stuck.getPath(), ((TextView) list.getChildAt(1).findViewById(R.id.image_path)).getText().toString());
        assertEquals(b.getPath(), ((TextView) list.getChildAt(2).findViewById(R.id.image_path)).getText().toString());
    }

    @Test
    public void failedEarlierDeletionAsksForSdCardAccessInsteadOfSuccess() throws Exception {
        File stuck = addUndeletable("stuck.jpg");
        addFile("a.jpg", (int) stuck.length());
        File b = addFile("b.jpg", (int) stuck.length());
        // The folder is listed last, so its deletion fails first and b.jpg's succeeds after it.
        media.rows.add(media.rows.remove(0));
        // The rows are now header, a.jpg, b.jpg, folder.
        SectionedRV screen = scan(R.id.btn_image);
        // Rows 2 and 3 are b.jpg and the folder.
        deleteRows(screen, 2, 3);

        // b.jpg is still deleted after the folder's failure.
        assertFalse(b.exists());
        // The list stays on screen, because no success screen replaces it.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.data_layout).getVisibility());
        // The latest dialog is recognised as the SD card access one by its grantSDcardAccess view.
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.grantSDcardAccess) != null);
    }

    @Test
    public void categoryWithoutDuplicatesShowsNoItemLayout() throws Exception {
        // The two files are 300 and 400 bytes, so no two sizes match and no group forms.
        addFile("song.mp3", 300);
        addFile("other.mp3", 400);
        SectionedRV screen = scan(R.id.btn_audio);
        waitFor(() -> screen.findViewById(R.id.noItemFoundLayout).getVisibility() == View.VISIBLE);
        // With no duplicates, the list layout stays hidden while the empty layout shows.
        assertEquals(View.GONE, screen.findViewById(R.id.data_layout).getVisibility());
    }
}

/*
 * Robolectric tests drive the intruder-picture screen against real files in the intruder folder.
 * Each test first empties that folder through emptyFolder, then creates files and builds the
 * activity, and checks what its list shows. The first test walks one screen through opening a
 * picture, turning the selfie switch on, choosing an attempt count, and selecting and deleting a
 * picture. The second checks that a file whose name is not a number still counts as a row.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotos.AppTestBase;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class IntruderActivityTest extends AppTestBase {

    /** The intruder folder, emptied, with the camera permission that lets the screen list it. */
    private File emptyFolder() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        File dir = new File(Constants.INTRUDER_PATH);
        dir.mkdirs();
        // listFiles is used without a null check, so mkdirs must have left a directory here; files
        // left in it by earlier tests would change the item counts asserted below.
        for (File old : dir.listFiles())
            old.delete();
        return dir;
    }

    @Test
    public void listsShowsSetsAttemptsEnablesAndDeletesSelectedPictures() throws Exception {
        File dir = emptyFolder();
        // Both creations must succeed for the && to hold; createNewFile returns false when the
        // name already exists, which emptying the folder rules out.
        assertTrue(new File(dir, "1000.jpg").createNewFile() && new File(dir, "2000.jpg").createNewFile());

        IntruderActivity screen = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        // Idles the main looper so work posted during setup has run before the rows are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = screen.findViewById(R.id.rvPictures);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.llNoIntruders).getVisibility());

        // Position 0 is 2000.jpg, as the delete below shows, so the list puts the larger time
        // first.
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        newest.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The switch is pressed before the click, as a user's touch would leave it.
        screen.findViewById(R.id.swIntruder).setPressed(true);
        screen.findViewById(R.id.swIntruder).performClick();
        assertTrue(AppPreferences.isIntruderSelfieEnabled());

        screen.findViewById(R.id.rlAttempts).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        assertEquals(3, AppPreferences.getSelfieAttempts());
        assertEquals("3", ((TextView) screen.findViewById(R.id.tvAttempts)).getText().toString());

        // A long click on the row opened earlier starts selection, and the trash badge counts the
        // one selected picture.
        newest.performLongClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.trashBtn).getVisibility());
        assertEquals("1", ((TextView) screen.findViewById(R.id.trashNotiTv)).getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.trashBtn).performClick();
        // Confirming deletes only the selected newest file, leaving 1000.jpg and one row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnPositive).performClick();
        assertFalse(new File(dir, "2000.jpg").exists());
        assertTrue(new File(dir, "1000.jpg").exists());
        assertEquals(1, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFileNotNamedByItsTimeIsListedToo() throws Exception {
        // .nomedia has no numeric name to read a time from, yet it still makes one row.
        assertTrue(new File(emptyFolder(), ".nomedia").createNewFile());
        IntruderActivity screen = Robolectric.buildActivity(IntruderActivity.class).setup().get();
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.rvPictures)).getAdapter().getItemCount());
    }
}

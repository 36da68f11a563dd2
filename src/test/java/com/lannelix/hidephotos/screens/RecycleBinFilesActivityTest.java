/*
 * Checks the recycle bin screen against files that were put there with
 * AppUtils.moveFileToRecycleBin, and checks that a bin entry survives being parcelled. The first
 * test runs one list through three actions in order (restore, delete for good, empty all), so each
 * step's expected counts depend on the steps before it. The second test checks that a bin entry
 * keeps its fields after a parcel round trip.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.RecycleBinImages;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class RecycleBinFilesActivityTest extends AlbumsTestBase {

    @Test
    public void restoresOneDeletesOneForGoodAndEmptiesTheRest() throws Exception {
        Albums trips = album("Trips");
        // Three hidden files from Trips go to the bin, which gives the list three rows.
        for (String name : new String[]{"a.jpg", "b.jpg", "c.jpg"}) {
            AppUtils.moveFileToRecycleBin(app, hidden(trips, name));
        }
        RecycleBinFilesActivity screen = Robolectric.buildActivity(RecycleBinFilesActivity.class).setup().get();
        settle();
        RecyclerView list = screen.findViewById(R.id.rv_deleted_images);
        assertEquals(3, list.getAdapter().getItemCount());

        // Tapping a row selects it, and only then does the restore button become visible.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnRestore).getVisibility());
        screen.findViewById(R.id.btnRestore).performClick();
        // In the restore dialog, the confirm button has the id watchVideoBtn.
        ShadowDialog.getLatestDialog().findViewById(R.id.watchVideoBtn).performClick();
        settle();
        assertTrue(new File(app.getFilesDir(), "Trips/a.jpg").exists());
        assertEquals("Trips", albumOf("a.jpg"));
        // Restoring a.jpg brings it back into Trips with its album row, and the list drops from 3
        // rows to 2.
        assertEquals(2, list.getAdapter().getItemCount());

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        screen.findViewById(R.id.btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        settle();
        // Deleting one entry for good leaves 3 - 1 restored - 1 deleted = 1, both as a bin row and
        // as a file in the recycle folder.
        assertEquals(1, rows("RecycleBinImages"));
        assertEquals(1, new File(app.getFilesDir(), Constants.Recycle_Folder).list().length);

        screen.findViewById(R.id.emptyTrash).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yesBtn).performClick();
        settle();
        assertEquals(0, rows("RecycleBinImages"));
        assertEquals(0, new File(app.getFilesDir(), Constants.Recycle_Folder).list().length);
        assertEquals(0, list.getAdapter().getItemCount());
        // Emptying the bin removes every bin row and file, and only the restored a.jpg remains as
        // an ImageFiles row.
        assertEquals(1, rows("ImageFiles"));
    }

    @Test
    public void aRecycleBinEntryComesBackWholeFromABundle() throws Exception {
        AppUtils.moveFileToRecycleBin(app, hidden(album("Trips"), "a.jpg"));
        RecycleBinImages entry = AppDatabase.getInstance().RecycleBinFilesDao().findAllRecycleBinFiles().blockingGet().get(0);
        Bundle bundle = new Bundle();
        bundle.putParcelable("file", entry);
        // The round trip through a Parcel makes the entry go through its own writing and CREATOR,
        // instead of the same object coming back out of the bundle.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle read = Bundle.CREATOR.createFromParcel(parcel);
        // The bundle read back needs the app's class loader to find the RecycleBinImages CREATOR
        // when it unparcels.
        read.setClassLoader(RecycleBinImages.class.getClassLoader());
        RecycleBinImages back = read.getParcelable("file");
        assertEquals(entry.getPath(), back.getPath());
        assertEquals(entry.getRecycleBin_path(), back.getRecycleBin_path());
        // The album name must come back too, along with both paths.
        assertEquals("Trips", back.getAlbumName());
    }
}

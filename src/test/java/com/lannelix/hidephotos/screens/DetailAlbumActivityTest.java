/*
 * Robolectric tests for the album detail screen. They cover selection, unhiding, adding picks,
 * moving between albums, deleting to the recycle bin and the full-screen slideshow. They also
 * cover how the screen behaves across resumes, new intents and recreation, how shared pictures
 * arrive through the lock screen, and the row equality and uploading-photo query that the screen
 * relies on. Each test builds its albums and hidden files first and then opens the screen with the
 * album in its intent. Adapter state is read through the static DetailAlbumActivity.mAdapter, so
 * assertions reflect whichever screen was opened last.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.TrackImageViewModel;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DetailAlbumActivityTest extends AlbumsTestBase {

    private DetailAlbumActivity open(Intent intent) throws Exception {
        // The screen is taken through setup() and then settled, so the grid is filled from the
        // database before a test touches it.
        DetailAlbumActivity screen = Robolectric.buildActivity(DetailAlbumActivity.class, intent).setup().get();
        settle();
        return screen;
    }

    private DetailAlbumActivity open(Albums album) throws Exception {
        return open(albumIntent(album));
    }

    private Intent albumIntent(Albums album) {
        // The album travels in the intent under the "album" key, and a test can add further extras
        // to this intent.
        return new Intent(app, DetailAlbumActivity.class).putExtra("album", album);
    }

    private static View photo(DetailAlbumActivity screen, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws when the grid has fewer items than position + 1.
        return ((RecyclerView) screen.findViewById(R.id.rv_images)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void confirm() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    private static void tap(RecyclerView list, int position) {
        // getLeft()/getTop() are in the list's coordinates, which is the frame dispatchTouchEvent
        // expects. The offset of 1 puts the touch just inside the row's top-left corner.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP share one timestamp and one point, so the list sees a single tap on that
        // row.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, row.getLeft() + 1, row.getTop() + 1, 0));
        }
    }

    @Test
    public void selectsAllOrNoneThenUnhidesOnePhotoToPublicStorage() throws Exception {
        Albums trips = album("Trips");
        hidden(trips, "a.jpg");
        hidden(trips, "b.jpg");
        hidden(trips, "c.jpg");
        DetailAlbumActivity screen = open(trips);
        // A long click starts selection mode. The first select-all click selects all three photos
        // and shows the tools; the second click clears them and hides the tools.
        photo(screen, 0).performLongClick();
        screen.findViewById(R.id.btnselectAll).performClick();
        settle();
        assertEquals(3, DetailAlbumActivity.mAdapter.selectedCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tools_lay).getVisibility());
        screen.findViewById(R.id.btnselectAll).performClick();
        settle();
        assertEquals(View.GONE, screen.findViewById(R.id.tools_lay).getVisibility());

        // Position 1 is b.jpg. Unlocking it moves the file to the public Constants.FOLDER_NAME
        // folder, removes its private copy and drops the row count from 3 to 2.
        photo(screen, 1).performLongClick();
        screen.findViewById(R.id.btnUnlock).performClick();
        confirm();
        File unhidden = new File(Environment.getExternalStorageDirectory(), Constants.FOLDER_NAME + "/b.jpg");
        assertTrue(unhidden.exists());
        assertFalse(new File(app.getFilesDir(), "Trips/b.jpg").exists());
        assertEquals(2, rows("ImageFiles"));
        assertEquals(2, DetailAlbumActivity.mAdapter.getItemCount());
    }

    @Test
    public void addsAPickMovesOnePhotoToAnotherAlbumAndDeletesOneToTheRecycleBin() throws Exception {
        Albums trips = album("Trips");
        album("Work");
        hidden(trips, "a.jpg");
        DetailAlbumActivity screen = open(trips);
        screen.findViewById(R.id.AddImagesbtn).performClick();
        ShadowActivity.IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        // The picker's answer here carries a single Uri in setData rather than a ClipData, and the
        // picked picture must join the open album, Trips.
        shadowOf(screen).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("b.jpg"))));
        settle();
        assertEquals("Trips", albumOf("b.jpg"));
        assertEquals(2, DetailAlbumActivity.mAdapter.getItemCount());

        // Position 0 is a.jpg. The move dialog's list must show "Work" first, and tapping it moves
        // the file and its row to Work and closes the dialog.
        photo(screen, 0).performLongClick();
        screen.findViewById(R.id.btnMove).performClick();
        settle();
        RecyclerView albums = ShadowDialog.getLatestDialog().findViewById(R.id.albums_rv);
        assertEquals("Work", ((TextView) albums.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        tap(albums, 0);
        settle();
        assertTrue(new File(app.getFilesDir(), "Work/a.jpg").exists());
        assertEquals("Work", albumOf("a.jpg"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // After the move, only b.jpg is left at position 0. Deleting it leaves one file in the
        // recycle folder, one RecycleBinImages row and an empty grid.
        photo(screen, 0).performLongClick();
        screen.findViewById(R.id.btnDelete).performClick();
        confirm();
        assertFalse(new File(app.getFilesDir(), "Trips/b.jpg").exists());
        assertEquals(1, new File(app.getFilesDir(), Constants.Recycle_Folder).list().length);
        assertEquals(1, rows("RecycleBinImages"));
        assertEquals(0, DetailAlbumActivity.mAdapter.getItemCount());
    }

    @Test
    public void photosStillUploadingAreNotMovedAndTheMovingDialogCloses() throws Exception {
        Albums trips = album("Trips");
        album("Work");
        ImageFiles uploading = hidden(trips, "a.jpg");
        DetailAlbumActivity screen = open(trips);
        // The syncing flag is set after the screen has opened, so the refusal depends on the
        // refreshed row, not on the state when the screen loaded.
        uploading.setSyncronizing(true);
        AppDatabase.getInstance().ImageFilesDao().updateImageFile(uploading);
        settle();
        photo(screen, 0).performLongClick();
        screen.findViewById(R.id.btnMove).performClick();
        settle();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.albums_rv), 0);
        settle();
        assertEquals("Trips", albumOf("a.jpg"));
        // The move must be refused with this snackbar text, with the row left in Trips and the
        // dialog still closed.
        assertEquals("Files that are syncing cannot be Moved",
                ((TextView) screen.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void showsThePhotosFullScreenAndDeletesOneThere() throws Exception {
        Albums trips = album("Trips");
        hidden(trips, "a.jpg");
        hidden(trips, "b.jpg");
        DetailAlbumActivity screen = open(trips);
        // A plain click, unlike a long click, opens the slideshow fragment tagged "slideshow". Its
        // label has the form "<n> of <total>" followed by two spaces and the name.
        photo(screen, 1).performClick();
        settle();
        DialogFragment slideshow = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("slideshow");
        TextView count = slideshow.getView().findViewById(R.id.lbl_count);
        assertEquals("2 of 2  b.jpg", count.getText().toString());
        slideshow.getView().findViewById(R.id.deleteBtn).performClick();
        confirm();
        assertFalse(new File(app.getFilesDir(), "Trips/b.jpg").exists());
        assertEquals(1, rows("ImageFiles"));
        // The same label view must update after the delete, from "2 of 2  b.jpg" to "1 of 1
        // a.jpg".
        assertEquals("1 of 1  a.jpg", count.getText().toString());
    }

    @Test
    public void aTapBetweenAListRefreshAndItsLayoutIsDroppedInsteadOfCrashing() throws Exception {
        Albums trips = album("Trips");
        ImageFiles uploaded = hidden(trips, "a.jpg");
        hidden(trips, "b.jpg");
        DetailAlbumActivity screen = open(trips);
        // A long click selects a.jpg. The view for position 1 is captured now, before the refresh,
        // so it is the stale row that gets tapped.
        photo(screen, 0).performLongClick();
        settle();
        View second = photo(screen, 1);
        uploaded.setSync(true);
        AppDatabase.getInstance().ImageFilesDao().updateImageFile(uploaded);
        // The refreshed list (a.jpg now uploaded) reaches the grid; the tap comes before the
        // grid's next layout.
        RecyclerView list = screen.findViewById(R.id.rv_images);
        // Main-looper tasks run one at a time, with a 1 ms sleep while the looper is idle and
        // background database work is still to post, for at most 5000 passes. The loop stops as
        // soon as the adapter holds updates that have not yet been laid out.
        for (int i = 0; i < 5000 && !list.hasPendingAdapterUpdates(); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(1);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        second.performClick();
        settle();
        // The tap on the stale row must neither crash nor change the selection, so only a.jpg
        // stays selected.
        assertEquals(1, DetailAlbumActivity.mAdapter.selectedCount());
    }

    @Test
    public void resumingAgainAddsNoFurtherGapsBetweenThePhotos() throws Exception {
        ActivityController<DetailAlbumActivity> controller =
                Robolectric.buildActivity(DetailAlbumActivity.class, albumIntent(album("Trips"))).setup();
        // Two pause/resume cycles; the grid must still have exactly one item decoration.
        controller.pause().resume().pause().resume();
        assertEquals(1, ((RecyclerView) controller.get().findViewById(R.id.rv_images)).getItemDecorationCount());
    }

    @Test
    public void theResumeAfterANewIntentLoadsTheNewAlbumsPhotos() throws Exception {
        Albums work = album("Work");
        hidden(work, "a.jpg");
        ActivityController<DetailAlbumActivity> controller =
                Robolectric.buildActivity(DetailAlbumActivity.class, albumIntent(album("Trips"))).setup();
        // The new intent arrives between pause and resume. Trips is empty, so a count of 1 can
        // only come from Work's photo, and the title must show "Work".
        controller.pause().newIntent(albumIntent(work)).resume();
        settle();
        assertEquals(1, DetailAlbumActivity.mAdapter.getItemCount());
        assertEquals("Work", controller.get().albumName.getText().toString());
    }

    @Test
    public void aSharedPictureIsNotHiddenAgainWhenTheScreenIsRecreated() throws Exception {
        // The "single" extra carries a file Uri string. After setup it is hidden once, giving one
        // row, and recreate() replays the same intent, after which the count must still be 1.
        Intent shared = albumIntent(album("Main Album")).putExtra("single", Uri.fromFile(picture("a.jpg")).toString());
        ActivityController<DetailAlbumActivity> controller = Robolectric.buildActivity(DetailAlbumActivity.class, shared).setup();
        settle();
        assertEquals(1, rows("ImageFiles"));
        controller.recreate();
        settle();
        assertEquals(1, rows("ImageFiles"));
    }

    @Test
    public void picturesSharedFromAnotherAppLandInTheMainAlbumAfterUnlocking() throws Exception {
        // A PIN lock is configured so the shared pictures pass through the lock screen first. The
        // four key buttons are then clicked in order.
        AppPreferences.setLockType(app, "Pin");
        AppPreferences.setPassword(app, "1234");
        album("Cards & IDs");
        album("Main Album");
        ArrayList<Uri> shared = new ArrayList<>();
        shared.add(Uri.fromFile(picture("a.jpg")));
        shared.add(Uri.fromFile(picture("b.jpg")));
        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class, new Intent(Intent.ACTION_SEND_MULTIPLE)
                .setType("image/*").putParcelableArrayListExtra(Intent.EXTRA_STREAM, shared)).setup().get();
        settle();
        for (int key : new int[]{R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4}) {
            lock.findViewById(key).performClick();
            settle();
        }
        Intent next = shadowOf(lock).getNextStartedActivity();
        // The intent is written to a Parcel and read back, so the detail screen gets its extras as
        // unmarshalled copies rather than the lock screen's in-memory objects.
        Parcel parcel = Parcel.obtain();
        next.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        open(Intent.CREATOR.createFromParcel(parcel));
        assertEquals("Main Album", albumOf("a.jpg"));
        assertEquals("Main Album", albumOf("b.jpg"));
        assertTrue(new File(app.getFilesDir(), "Main Album/b.jpg").exists());
    }

    @Test
    public void twoReadsOfOnePhotoAreOneInASetAndNoAlbum() throws Exception {
        Albums trips = album("Trips");
        hidden(trips, "a.jpg");
        HashSet<ImageFiles> set = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            set.add(AppDatabase.getInstance().ImageFilesDao().findImageFileByName("a.jpg").blockingGet());
        }
        assertEquals(1, set.size());
        assertFalse(set.iterator().next().equals(trips));
    }

    @Test
    public void theAlbumScreensModelListsOnlyUploadingPhotosWhenAskedForThem() throws Exception {
        Albums trips = album("Trips");
        hidden(trips, "a.jpg");
        ImageFiles uploading = hidden(trips, "b.jpg");
        DetailAlbumActivity screen = open(trips);
        // Only b.jpg is marked as syncing, after the screen has opened.
        uploading.setSyncronizing(true);
        AppDatabase.getInstance().ImageFilesDao().updateImageFile(uploading);
        LiveData<List<ImageFiles>> list = ViewModelProviders.of(screen).get(TrackImageViewModel.class).getCurrentUploadingImages(true);
        // The LiveData is observed with the screen as owner, so it becomes active and computes a
        // value that getValue() can return after settle().
        list.observe(screen, images -> { });
        settle();
        assertEquals(1, list.getValue().size());
        assertEquals("b.jpg", list.getValue().get(0).getName());
    }
}

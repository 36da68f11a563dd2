/*
 * Robolectric tests for the dashboard and two small screens. Each dashboard button must start its
 * own activity. The badges come from recycle bin rows and preferences, and the cloud icon follows
 * the sign-in preference and a local "download" broadcast. Repeated resumes must not add broadcast
 * receivers, and back shows a two-step rating dialog before the screen finishes. The last two
 * tests cover the private browser's address bar and cookie clearing, and the documents screen's
 * result toast.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.duplicatefinder.MainActivityDuplicateFinder;
import com.lannelix.hidephotos.room.RecycleBinImages;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DashBoardScreenTest extends AlbumsTestBase {

    private DashBoardScreen start() throws Exception {
        // setup() takes the activity through create, start and resume, and settle() runs before
        // the screen is returned so tests see the loaded state.
        DashBoardScreen screen = Robolectric.buildActivity(DashBoardScreen.class).setup().get();
        settle();
        return screen;
    }

    @Test
    public void eachButtonOpensItsScreen() throws Exception {
        DashBoardScreen screen = start();
        // buttons and screens are parallel arrays of nine entries each: the click on buttons[i]
        // must start screens[i].
        int[] buttons = {R.id.galleryBtn, R.id.trashBtn, R.id.settingBtn, R.id.upGradeBtn, R.id.privateBrowser,
                R.id.privateCameraBtn, R.id.breakInAlertsBtn, R.id.cloudBtn, R.id.duplicateFileFinderBtn};
        Class<?>[] screens = {MainAlbumsActivity.class, RecycleBinFilesActivity.class, SettingActivity.class,
                SubscriptionScreen.class, PrivateBrowser.class, PrivateCamScreen.class, IntruderActivity.class,
                ConnectGoogleDrive.class, MainActivityDuplicateFinder.class};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            // getNextStartedActivity() removes the intent it returns, so each pass checks only the
            // intent started by that pass's click.
            assertEquals(screens[i].getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void badgesShowTrashCountBreakInPremiumDotAndOneHint() throws Exception {
        // Two recycle bin rows are inserted before the screen starts, so the trash badge must read
        // "2".
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            RecycleBinImages image = new RecycleBinImages();
            image.setPath(name);
            AppDatabase.getInstance().RecycleBinFilesDao().insertRecycleBinFile(image);
        }
        // An unviewed intruder selfie should show the break-in badge and a dialog. Clicking ivGo
        // in that dialog both marks the selfie as viewed and opens IntruderActivity.
        AppPreferences.setLastSelfieViewed(false);
        DashBoardScreen screen = start();
        TextView trash = screen.findViewById(R.id.trashNotiTv);
        assertEquals("2", trash.getText().toString());
        assertEquals(View.VISIBLE, trash.getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.breakinNotiTv).getVisibility());
        ShadowDialog.getLatestDialog().findViewById(R.id.ivGo).performClick();
        assertTrue(AppPreferences.isLastSelfieViewed());
        assertEquals(IntruderActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rednoti).getVisibility());
        // Only one hint is expected: the gallery hint is visible while the cloud hint is gone.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.galleryHelp).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.cloudHelp).getVisibility());
    }

    @Test
    public void cloudButtonFollowsSignInAndTheDownloadBroadcast() throws Exception {
        // commit() writes the account synchronously before the screen is built, so the screen sees
        // a signed-in user at start, which shows the download icon.
        app.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE).edit().putString("authAccount", "me@example.com").commit();
        DashBoardScreen screen = start();
        ImageView cloud = screen.findViewById(R.id.cloudBtnIcon);
        assertEquals(R.drawable.ic_cloud_download, shadowOf(cloud.getDrawable()).getCreatedFromResId());
        // The preference is set before the broadcast is sent, and the icon has to switch to the
        // done icon once the receiver handles "download".
        AppPreferences.saveIsDownloadComplete(app, true);
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("download"));
        settle();
        assertEquals(R.drawable.ic_cloud_done, shadowOf(cloud.getDrawable()).getCreatedFromResId());
        cloud.performClick();
        assertEquals(BackUpActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumingAgainKeepsOneReceiverPerBroadcast() throws Exception {
        String[] actions = {"download", "delete", "upload"};
        int[] before = new int[actions.length];
        // The counts are taken before the screen exists, so the comparison below measures only the
        // receivers this screen adds.
        for (int i = 0; i < actions.length; i++)
            before[i] = receiversFor(actions[i]);
        ActivityController<DashBoardScreen> controller = Robolectric.buildActivity(DashBoardScreen.class).setup();
        // Three pause/resume cycles; each action must still end with exactly one receiver more
        // than the baseline, and the action name serves as the assertion message.
        for (int i = 0; i < 3; i++)
            controller.pause().resume();
        settle();
        for (int i = 0; i < actions.length; i++)
            assertEquals(actions[i], before[i] + 1, receiversFor(actions[i]));
    }

    @Test
    public void backAsksForARatingFirstAndFinishesOnceRated() throws Exception {
        DashBoardScreen screen = start();
        // The first back press must not finish the screen; instead it opens the rating dialog.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(5);
        // With a rating of 5, the first feedbackBtn click advances the dialog and the second
        // starts an ACTION_VIEW intent. After that, the rate-us flag is off, so the next back
        // press finishes.
        dialog.findViewById(R.id.feedbackBtn).performClick();
        dialog.findViewById(R.id.feedbackBtn).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());
        assertFalse(AppPreferences.isShowRateUsLayout(app));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRatingDialogClosedAtItsSecondStepStartsAgainAtTheFirst() throws Exception {
        DashBoardScreen screen = start();
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(5);
        dialog.findViewById(R.id.feedbackBtn).performClick();
        // The dialog is closed after its first step. The next back press opens it again, and a
        // rating of 2 must then behave like a first step: no activity starts and the feedback
        // field appears.
        dialog.findViewById(R.id.closeBtn).performClick();
        screen.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(2);
        dialog.findViewById(R.id.feedbackBtn).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.feedbackET).getVisibility());
    }

    @Test
    public void aLowRatingMailsTheTypedFeedback() throws Exception {
        DashBoardScreen screen = start();
        screen.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingbar)).setRating(2);
        // For a low rating, the first click only reveals feedbackET. The second click sends an
        // intent whose EXTRA_TEXT contains the typed text.
        dialog.findViewById(R.id.feedbackBtn).performClick();
        ((EditText) dialog.findViewById(R.id.feedbackET)).setText("Albums load slowly");
        dialog.findViewById(R.id.feedbackBtn).performClick();
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).contains("Albums load slowly"));
    }

    @Test
    public void privateBrowserOpensTheTypedAddressAndForgetsCookiesOnClose() {
        ActivityController<PrivateBrowser> browser = Robolectric.buildActivity(PrivateBrowser.class).setup();
        EditText address = browser.get().findViewById(R.id.addressEt);
        address.setText("example.com");
        address.onEditorAction(EditorInfo.IME_ACTION_GO);
        assertEquals("https://example.com", shadowOf((WebView) browser.get().findViewById(R.id.webView)).getLastLoadedUrl());
        CookieManager.getInstance().setCookie("https://example.com", "id=1");
        // destroy() runs the browser's teardown, after which the cookie set for the page must be
        // gone.
        browser.destroy();
        assertNull(CookieManager.getInstance().getCookie("https://example.com"));
    }

    /** The import button starts nothing (see README); a result for request 7777 is shown. */
    @Test
    public void documentsScreenShowsTheResultOfItsImportRequest() {
        DocumentsScreen documents = Robolectric.buildActivity(DocumentsScreen.class).setup().get();
        // The import click must start no activity; the result is then delivered by calling
        // onActivityResult directly with request code 7777.
        documents.findViewById(R.id.fabImport).performClick();
        assertNull(shadowOf(documents).getNextStartedActivity());
        documents.onActivityResult(7777, Activity.RESULT_OK, new Intent().putExtra("data", "notes.pdf"));
        // The "data" extra of the result is shown in a toast as "result: " plus its value.
        assertEquals("result: notes.pdf", ShadowToast.getTextOfLatestToast());
    }
}

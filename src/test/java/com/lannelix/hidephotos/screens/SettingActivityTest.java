/*
 * Exercises the settings screen: the fingerprint and dark-theme switches, the lock-type dialog,
 * and the screen each row leads to. Tests share a helper chain: start builds and settles the
 * screen, click taps a view and returns the next activity the screen started (or null), and
 * pickPattern opens the lock-type dialog and picks its third item. Persistence is proved by having
 * a freshly started screen read back what an earlier one saved. A hook that runs both before and
 * after each test clears AppCompat's static delegate set and sets night mode back to yes, so a
 * theme change in one test recreates no screen from another test.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest extends AlbumsTestBase {

    /**
     * AppCompat keeps the delegates of live screens in a static set, screens of earlier tests too,
     * and recreates them all when the night mode changes: the theme switch must reach this test's
     * screens alone, and the next test must start in the app's default (dark) mode.
     */
    @Before
    @After
    public void forgetOtherScreensAndRestoreTheDefaultMode() throws Exception {
        // The hook runs before each test as well as after it, so delegates left by any earlier
        // test class are gone before this test's first screen starts.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
        // Night mode yes matches the dark default that fingerprintAndDarkThemeSwitchesPersist
        // asserts at its start.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
    }

    private SettingActivity start() throws Exception {
        SettingActivity screen = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settle();
        return screen;
    }

    /**
     * Opens the lock-type dialog and picks Pattern in it.
     */
    private AlertDialog pickPattern(SettingActivity screen) throws Exception {
        click(screen, R.id.lock_type);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Index 2 is the third list entry, which the later asserts show to be Pattern; the adapter
        // position and the item id are both given as 2.
        items.performItemClick(items.getAdapter().getView(2, null, items), 2, 2);
        return dialog;
    }

    private Intent click(SettingActivity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        settle();
        // The result is null when the tap started nothing, so callers that dereference it rely on
        // a launch having happened.
        return shadowOf(screen).getNextStartedActivity();
    }

    @Test
    public void fingerprintAndDarkThemeSwitchesPersist() throws Exception {
        SettingActivity screen = start();
        TextView lockType = screen.findViewById(R.id.lock_type_Tv);
        // Calculator Lock is the default label, and enabling fingerprint appends ", FingerPrint"
        // to it.
        assertEquals("Calculator Lock", lockType.getText().toString());
        click(screen, R.id.enableFingerPrintBtn);
        assertTrue(AppPreferences.getisFingerprintEnable(app));
        assertEquals("Calculator Lock, FingerPrint", lockType.getText().toString());
        // The app starts dark (App applies the saved theme, on by default): a touch turns it off.
        SwitchCompat dark = screen.findViewById(R.id.enableDarkThemeBtn);
        assertTrue(dark.isChecked());
        dark.setPressed(true);
        // Turning the theme off restarts SettingActivity itself, saves the preference as off and
        // sets night mode to no.
        assertEquals(SettingActivity.class.getName(), click(screen, R.id.enableDarkThemeBtn).getComponent().getClassName());
        assertFalse(AppPreferences.getIsDarkThemeEnable(app));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());

        // A second screen reads both saved switches back: fingerprint on and dark theme off.
        SettingActivity again = start();
        assertTrue(((SwitchCompat) again.findViewById(R.id.enableFingerPrintBtn)).isChecked());
        assertFalse(((SwitchCompat) again.findViewById(R.id.enableDarkThemeBtn)).isChecked());
    }

    @Test
    public void switchingToPatternSavesItAndAsksForANewPattern() throws Exception {
        SettingActivity screen = start();
        AlertDialog dialog = pickPattern(screen);
        // Only OK commits the pick: it saves Pattern, updates the label, and opens the pattern
        // screen with DRAW_NEW_PATTERN.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Pattern", AppPreferences.getLockType(app));
        assertEquals("Pattern", ((TextView) screen.findViewById(R.id.lock_type_Tv)).getText().toString());
        assertEquals(Constants.DRAW_NEW_PATTERN, shadowOf(screen).getNextStartedActivity().getStringExtra(Constants.PIN_FLAG));
    }

    @Test
    public void okWithoutAPickKeepsTheLockTypeAfterACancelledChoice() throws Exception {
        AppPreferences.setLockType(app, "Pin");
        SettingActivity screen = start();
        AlertDialog dialog = pickPattern(screen);
        // Cancel after picking Pattern must drop the pick, so a second dialog closed with OK and
        // no new choice keeps Pin.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        click(screen, R.id.lock_type);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals("Pin", AppPreferences.getLockType(app));
    }

    /** The rows are bound by the raw ids of @OnClick: each must reach its own branch. */
    @Test
    public void rowsOpenTheirScreensAndPremiumRowsShowThePremiumDialog() throws Exception {
        SettingActivity screen = start();
        // Change PIN first asks for the previous PIN and stores CHANGE_PIN as the PIN setting
        // type.
        assertEquals(Constants.ENTER_PREVIOUS_PIN, click(screen, R.id.btnChangePin).getStringExtra(Constants.PIN_FLAG));
        assertEquals("CHANGE_PIN", AppPreferences.getPinSettingType(app));
        int[] rows = {R.id.recycleBinBtn, R.id.cloudSyncBtn, R.id.privateCameraBtn, R.id.breakInAlertsBtn,
                R.id.duplicateFileFinderBtn};
        String[] screens = {RecycleBinFilesActivity.class.getName(), ConnectGoogleDrive.class.getName(),
                PrivateCamScreen.class.getName(), IntruderActivity.class.getName(),
                "com.lannelix.hidephotos.duplicatefinder.MainActivityDuplicateFinder"};
        // Rows and class names are paired by index, so each tap must start the class at the same
        // position.
        for (int i = 0; i < rows.length; i++) {
            assertEquals(screens[i], click(screen, rows[i]).getComponent().getClassName());
        }
        assertEquals(Intent.ACTION_SEND, click(screen, R.id.shareAppBtn).getAction());
        for (int row : new int[]{R.id.noAdsBtn, R.id.noLimitBtn}) {
            // The dialog record is reset for each row, so a premium dialog left by noAdsBtn cannot
            // satisfy the check for noLimitBtn.
            ShadowDialog.reset();
            click(screen, row);
            assertEquals(screen.getString(R.string.video_ad_pro_dialog_title),
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTv)).getText().toString());
        }
        // The security question row opens recovery with recovery_flag RESET and also finishes the
        // settings screen.
        Intent reset = click(screen, R.id.btnSecurityQuestion);
        assertEquals("RESET", reset.getStringExtra("recovery_flag"));
        assertTrue(screen.isFinishing());
    }
}

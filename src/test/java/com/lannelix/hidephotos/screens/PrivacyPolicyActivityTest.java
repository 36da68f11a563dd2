/*
 * Robolectric tests drive the launcher screen and the permission screen it hands off to. Without
 * storage permission the launcher goes to PermissionActivity, which seeds four albums, asks for
 * storage, and on denial either asks again or opens the app settings. With permission, a new user
 * is offered password creation, a registered user goes to the lock screen with the pin_flag of the
 * lock type, and a user not yet introduced to the calculator is offered it. SD-card picks are kept
 * only when they point at a volume's root. State lives in AppPreferences and the app's shared
 * preferences.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.lannelix.hidephotos.AppTestBase;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyPolicyActivityTest extends AppTestBase {

    /**
     * Both storage permissions are requested together, in this order, matching the result arrays
     * passed in below.
     */
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Activity launch() {
        // Uses the package's launch intent, so the screen starts the way the home screen would
        // start it.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(PrivacyPolicyActivity.class, launcher).setup().get();
    }

    /**
     * The next screen started, past the system's permission request.
     */
    private String nextScreen() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Skips recorded starts that name no class, and returns null when the queue runs out.
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * ButterKnife ignores a click until the main looper has run after the one before.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withoutStoragePermissionTheGrantSeedsTheAlbumsAndANewUserIsAskedForAPassword() {
        Activity launcher = launch();
        assertEquals(PermissionActivity.class.getName(), nextScreen());
        // The launcher finishes once it has started the permission screen.
        assertTrue(launcher.isFinishing());

        // Creating this screen seeds the albums before any grant happens.
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> names = new ArrayList<>();
        for (Albums album : AppDatabase.getInstance().AlbumsDao().findAllAlbums().blockingGet()) {
            names.add(album.getAlbum_name());
        }
        // Exactly four albums exist, and Main Album also has a folder under the files directory.
        assertEquals(4, names.size());
        assertTrue(names.containsAll(List.of("Main Album", "Cards & IDs", "Favourite Others", "Videos")));
        assertTrue(app.getFilesDir().toPath().resolve("Main Album").toFile().isDirectory());

        click(permission, R.id.grantAccessBtn);
        // 13 is the request code used for storage; the result is delivered by calling
        // onRequestPermissionsResult directly with both permissions granted.
        assertEquals(13, shadowOf(permission).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(STORAGE);
        permission.onRequestPermissionsResult(13, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // After the grant, the permission screen returns to the launcher screen.
        assertEquals(PrivacyPolicyActivity.class.getName(), nextScreen());

        Activity newUser = launch();
        // With permission but no password, the launcher stays and shows the new-user layout.
        assertNull(nextScreen());
        assertEquals(View.VISIBLE, newUser.findViewById(R.id.normalLay).getVisibility());
        click(newUser, R.id.btnCreatePassword);
        Intent createPin = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), createPin.getComponent().getClassName());
        // create_password is the flag under which the lock screen creates a PIN.
        assertEquals("create_password", createPin.getStringExtra("pin_flag"));
    }

    @Test
    public void aDenialAsksAgainWhileTheSystemMayAskAndElseOpensTheAppSettings() {
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        // While the system may still show a rationale, confirming the dialog requests the
        // permission again under 13.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        permission.onRequestPermissionsResult(13, STORAGE, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(13, shadowOf(permission).getLastRequestedPermission().requestCode);

        // Cleared so the settings intent read below is the next one started after this point.
        shadowOf(app).clearNextStartedActivities();
        // With no rationale left, confirming opens this app's details page in the system settings.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        permission.onRequestPermissionsResult(13, STORAGE, denied);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void aRegisteredUserIsSentToTheUnlockScreenOfTheLockType() {
        shadowOf(app).grantPermissions(STORAGE);
        AppPreferences.setPassword(app, "1234");
        AppPreferences.setLockType(app, "Pin");
        // Marks the calculator introduction as done, so the launcher goes straight to unlocking.
        AppPreferences.setCalIntroduced(app);
        assertTrue(launch().isFinishing());
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), unlock.getComponent().getClassName());
        // The PIN lock gets no pin_flag, while the pattern lock below gets draw_pattern.
        assertNull(unlock.getStringExtra("pin_flag"));

        AppPreferences.setLockType(app, "Pattern");
        AppPreferences.setPattern(app, "1236");
        launch();
        assertEquals("draw_pattern", shadowOf(app).getNextStartedActivity().getStringExtra("pin_flag"));
    }

    @Test
    public void aUserNotYetIntroducedChoosesTheCalculatorAfterItsHelpOrClosesForPin() {
        shadowOf(app).grantPermissions(STORAGE);
        AppPreferences.setPassword(app, "1234");
        AppPreferences.setLockType(app, "Pin");
        Activity choice = launch();
        assertEquals(View.VISIBLE, choice.findViewById(R.id.calIntroduceLay).getVisibility());
        // Selecting the calculator leaves the lock type at Pin until the help dialog's OK is
        // tapped.
        click(choice, R.id.calLay);
        click(choice, R.id.selectCalculator);
        assertEquals("Pin", AppPreferences.getLockType(app));
        ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
        assertEquals("Calculator Lock", AppPreferences.getLockType(app));
        assertEquals(LockScreenActivity.class.getName(), nextScreen());

        // Removes the introduced flag from the preference file directly, so the choice shows again
        // on the next launch.
        app.getSharedPreferences("LOCKX_PREF", 0).edit().remove("IS_CAL_INTRODUCED").commit();
        // Closing keeps Pin and still goes to the lock screen.
        click(launch(), R.id.closeBtn);
        assertEquals("Pin", AppPreferences.getLockType(app));
        assertEquals(LockScreenActivity.class.getName(), nextScreen());
    }

    /**
     * Taps the button of the one SD-card help that is open, and returns the picker it starts.
     */
    private static Intent pickSdCard(PrivacyPolicyActivity activity) {
        ShadowLooper.idleMainLooper();
        List<Fragment> help = activity.getSupportFragmentManager().getFragments();
        // Exactly one help fragment must be showing; a cancelled or refused pick that added a
        // second would fail here.
        assertEquals(1, help.size());
        help.get(0).requireView().findViewById(R.id.selectSdCardBtn).performClick();
        // The picker is started for a result, which the test hands back with receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult().intent;
    }

    @Test
    public void cancelledAndRefusedSdCardPicksBringBackTheOneHelpAndTheVolumeRootIsKept() {
        shadowOf(app).grantPermissions(STORAGE);
        PrivacyPolicyActivity activity = (PrivacyPolicyActivity) launch();
        // Robolectric has one external volume: the help is shown as the launcher shows it with two.
        activity.showDialog();
        Intent picker = pickSdCard(activity);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, picker.getAction());
        // A cancel saves nothing, and the next pickSdCard call asserts the one help is back.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);

        // This tree points at a folder past the volume root, so it is refused with a toast and the
        // tree URI stays empty.
        Uri folder = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3ADCIM");
        shadowOf(activity).receiveResult(pickSdCard(activity), Activity.RESULT_OK, new Intent().setData(folder));
        assertEquals("Please Select path only upto Drive Level not to folder level", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppPreferences.getTREE_URI(activity));

        // The same volume with nothing after the colon is its root; it is saved as the tree URI,
        // and the help closes, leaving no fragments.
        Uri root = Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A");
        shadowOf(activity).receiveResult(pickSdCard(activity), Activity.RESULT_OK, new Intent().setData(root));
        assertEquals(root.toString(), AppPreferences.getTREE_URI(activity));
        ShadowLooper.idleMainLooper();
        assertTrue(activity.getSupportFragmentManager().getFragments().isEmpty());
    }
}

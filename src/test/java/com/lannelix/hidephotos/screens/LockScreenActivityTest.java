/*
 * Robolectric tests run the lock screen through the modes chosen by its pin_flag extra: creating
 * and confirming a PIN, unlocking with a PIN, the calculator lock, drawing patterns, fingerprints,
 * recovery by security question, intruder selfies, and locking again after the app went to the
 * background. Helpers start an activity and idle the main looper, type PIN digits or draw pattern
 * cells as touch events, and read the next activity started. Each captured intent is then used to
 * start the next screen, so a multi-screen flow runs step by step. Between screens, state passes
 * through AppPreferences and those intents.
 */
package com.lannelix.hidephotos.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.TextView;


import com.lannelix.hidephotos.AppTestBase;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Constants;
import com.lannelix.hidephotos.utils.MaterialLockView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.security.Security;

import keystore.AndroidKeyStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class LockScreenActivityTest extends AppTestBase {

    /**
     * Indexed by digit value, so DIGITS[7] is the id of the 7 button.
     */
    private static final int[] DIGITS = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4,
            R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Idling after setup runs anything posted during creation before the test touches views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private LockScreenActivity lockScreen(String pinFlag) {
        return start(LockScreenActivity.class, new Intent(app, LockScreenActivity.class).putExtra("pin_flag", pinFlag));
    }

    private void typePin(Activity activity, String pin) {
        for (char digit : pin.toCharArray()) {
            // digit - '0' turns the character into its index: for "1234" the clicks go to btn1,
            // btn2, btn3, btn4; a non-digit character would index outside the array. Idling after
            // each digit lets the screen act on a completed PIN before more input arrives.
            activity.findViewById(DIGITS[digit - '0']).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void drawPattern(Activity activity, int... cells) {
        MaterialLockView view = activity.findViewById(R.id.patternView);
        // The view is split into a 3 by 3 grid, with cells numbered 1 to 9 row by row; the view
        // must already be laid out, or every point lands at 0,0.
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        // The loop runs one step more than there are cells: step 0 presses on the first cell, the
        // middle steps move to each next cell, and the extra step lifts on the last cell again
        // through Math.min. For 1, 2, 3, 5 that is DOWN at 1, MOVE to 2, 3 and 5, then UP at 5.
        for (int k = 0; k <= cells.length; k++) {
            int cell = cells[Math.min(k, cells.length - 1)] - 1;
            int action = k == 0 ? MotionEvent.ACTION_DOWN : k == cells.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // Points are cell centres: cell 5 is index 4, giving column 1 and row 1, so x is 1.5w
            // and y is 1.5h.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (cell % 3 + .5f) * w, (cell / 3 + .5f) * h, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Intent next(Activity activity) {
        // Takes the oldest start recorded for this activity; null means the screen started
        // nothing, which the tests use to show a wrong input was refused.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertStarted(Class<?> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
    }

    private void setPin(String lockType) {
        AppPreferences.setLockType(app, lockType);
        // The calculator test types these same digits followed by equals.
        AppPreferences.setPassword(app, "1234");
    }

    @Test
    public void createPinReEnterItThenSetSecurityQuestion() {
        AppPreferences.setLockType(app, "Pin");
        LockScreenActivity create = lockScreen("create_password");
        typePin(create, "1234");
        // The first PIN only asks for re-entry and is not saved yet, as the empty password after
        // the mismatch below shows.
        Intent reEnter = next(create);
        assertEquals("re_enter_pin", reEnter.getStringExtra("pin_flag"));

        // The captured intent is passed back in, so the confirm screen gets the same extras the
        // create screen sent.
        LockScreenActivity confirm = start(LockScreenActivity.class, reEnter);
        // 1243 differs from 1234, so nothing starts and the stored password stays empty.
        typePin(confirm, "1243");
        assertNull(next(confirm));
        assertEquals("", AppPreferences.getPassword(app));
        typePin(confirm, "1234");
        assertEquals("1234", AppPreferences.getPassword(app));
        Intent question = next(confirm);
        assertStarted(SecurityQuestionActivity.class, question);

        SecurityQuestionActivity security = start(SecurityQuestionActivity.class, question);
        ((EditText) security.findViewById(R.id.etSecurityAnswer)).setText("Rex");
        security.findViewById(R.id.btnSetRecovery).performClick();
        assertEquals("Rex", AppPreferences.getSecurityAnswer(app));
        // No question was chosen, so the first entry of the securityquestions array is the one
        // stored.
        assertEquals(app.getResources().getStringArray(R.array.securityquestions)[0], AppPreferences.getSecurityQuestion(app));
        assertTrue(AppPreferences.isRecoverySet(app));
        // A saved answer moves on to ConnectGoogleDrive.
        assertStarted(ConnectGoogleDrive.class, next(security));
    }

    @Test
    public void unlocksWithThePinAfterAWrongOne() {
        setPin("Pin");
        // A limit of 3 leaves room for the one wrong PIN below without the screen finishing.
        AppPreferences.setSelfieAttempts(3);
        LockScreenActivity lock = start(LockScreenActivity.class, new Intent(app, LockScreenActivity.class));
        typePin(lock, "4321");
        assertNull(next(lock));
        // A wrong PIN below the limit keeps the screen open; the right one starts the dashboard
        // and finishes the lock screen.
        assertFalse(lock.isFinishing());
        typePin(lock, "1234");
        assertStarted(DashBoardScreen.class, next(lock));
        assertTrue(lock.isFinishing());
    }

    @Test
    public void calculatorCalculatesAndThePinWithEqualsUnlocks() {
        setPin("Calculator Lock");
        LockScreenActivity lock = start(LockScreenActivity.class, new Intent(app, LockScreenActivity.class));
        TextView display = lock.findViewById(R.id.textViewInputNumbers);
        // Keys 1, 2, +, 3, = compute 12 + 3 = 15, which is not the password, so nothing starts.
        for (int key : new int[]{R.id.button_one, R.id.button_two, R.id.button_addition, R.id.button_three, R.id.button_equal})
            lock.findViewById(key).performClick();
        assertEquals("15", display.getText().toString());
        assertNull(next(lock));

        // After clear, typing 1234 and then = matches the stored password and opens the dashboard.
        for (int key : new int[]{R.id.button_clear, R.id.button_one, R.id.button_two, R.id.button_three, R.id.button_four, R.id.button_equal})
            lock.findViewById(key).performClick();
        assertStarted(DashBoardScreen.class, next(lock));
    }

    @Test
    public void drawsConfirmsAndUnlocksWithAPattern() {
        AppPreferences.setLockType(app, "Pattern");
        // The album exists before any lock screen starts, so it is already there when confirmation
        // reaches the dashboard.
        Albums main = new Albums();
        main.setAlbum_name("Main Album");
        AppUtils.createAlbum(main, app);
        LockScreenActivity draw = lockScreen("draw_new_pattern");
        drawPattern(draw, 1, 2, 3, 5);
        Intent confirmIntent = next(draw);
        assertEquals("confirm_pattern", confirmIntent.getStringExtra("pin_flag"));
        // Cells 1, 2, 3, 5 travel as the string 1235 in temp_pin, which the confirm screen
        // compares against.
        assertEquals("1235", confirmIntent.getStringExtra("temp_pin"));

        LockScreenActivity confirm = start(LockScreenActivity.class, confirmIntent);
        // Drawing 1, 2, 3 does not match 1235, so nothing starts.
        drawPattern(confirm, 1, 2, 3);
        assertNull(next(confirm));
        drawPattern(confirm, 1, 2, 3, 5);
        assertEquals("1235", AppPreferences.getPattern(app));
        assertStarted(DashBoardScreen.class, next(confirm));

        AppPreferences.setPremiumHelp(app, 0);
        LockScreenActivity unlock = lockScreen("draw_pattern");
        drawPattern(unlock, 1, 2, 3, 5);
        assertStarted(DashBoardScreen.class, next(unlock));

        // draw_previous_pattern checks the saved pattern before allowing a new one: 7, 8, 9 is
        // refused, and 1235 leads on to draw_new_pattern.
        LockScreenActivity change = lockScreen("draw_previous_pattern");
        drawPattern(change, 7, 8, 9);
        assertNull(next(change));
        drawPattern(change, 1, 2, 3, 5);
        assertEquals("draw_new_pattern", next(change).getStringExtra("pin_flag"));
    }

    @Test
    public void fingerprintThatDoesNotMatchCountsAsWrongAndAMatchingOneUnlocks() {
        setPin("Pin");
        AppPreferences.setSelfieAttempts(2);
        AppPreferences.saveisFingerprintEnable(app, true);
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        // The fingerprint shadow reports hardware and one enrolled finger, and the keyguard is
        // marked secure, so the screen has what it needs to listen for a fingerprint.
        ShadowFingerprintManager finger = Shadow.extract(app.getSystemService(FingerprintManager.class));
        finger.setIsHardwareDetected(true);
        finger.setDefaultFingerprints(1);
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsKeyguardSecure(true);
        // One AppStart left (Security outlives Robolectric's sandboxes) has a class this one can't use.
        Security.removeProvider("AndroidKeyStore");
        // Security.addProvider does nothing when a provider of the same name is already installed,
        // which is why the old one is removed on the line before.
        Security.addProvider(new AndroidKeyStoreStandIn());
        try {
            LockScreenActivity lock = start(LockScreenActivity.class, new Intent(app, LockScreenActivity.class));
            // The first failure shows the snackbar text; with a limit of 2, the second failure
            // finishes the screen without starting another.
            finger.authenticationFails();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("Fingerprint doesn't match", ((TextView) lock.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
            finger.authenticationFails();
            assertTrue(lock.isFinishing());
            assertNull(next(lock));

            // A fresh screen is used because the first one is finishing, and a matching
            // fingerprint on it opens the dashboard.
            LockScreenActivity again = start(LockScreenActivity.class, new Intent(app, LockScreenActivity.class));
            finger.authenticationSucceeds();
            assertStarted(DashBoardScreen.class, next(again));
        } finally {
            // Removed in finally so the provider added here does not carry into later tests, since
            // Security state outlives the test.
            Security.removeProvider("AndroidKeyStore");
        }
    }

    @Test
    public void recoveryNeedsTheRightAnswerThenCreatesANewPin() {
        setPin("Pin");
        AppPreferences.setSecurityQuestion(app, "In which city were you born?");
        AppPreferences.setSecurityAnswer(app, "Paris");
        AppPreferences.setRecovery(app, true);
        LockScreenActivity lock = start(LockScreenActivity.class, new Intent(app, LockScreenActivity.class));
        lock.findViewById(R.id.btnRecoverPassword).performClick();
        Intent recover = next(lock);
        assertStarted(SecurityQuestionActivity.class, recover);

        SecurityQuestionActivity security = start(SecurityQuestionActivity.class, recover);
        assertEquals("In which city were you born?", ((TextView) security.findViewById(R.id.tvQuestion)).getText().toString());
        EditText answer = security.findViewById(R.id.etSecurityAnswer);
        // London does not match, so the field gets an error and the screen stays.
        answer.setText("London");
        security.findViewById(R.id.btnSetRecovery).performClick();
        assertEquals("Wrong Answer", answer.getError().toString());
        assertNull(next(security));

        // paris differs from the stored Paris only in case and is accepted, so the answer check
        // ignores case.
        answer.setText("paris");
        shadowOf(Looper.getMainLooper()).idle();
        security.findViewById(R.id.btnSetRecovery).performClick();
        Intent create = next(security);
        assertEquals("create_password", create.getStringExtra("pin_flag"));
    }

    @Test
    public void wrongAttemptsTakeAnIntruderSelfie() {
        setPin("Pin");
        AppPreferences.setIntruderSelfie(true);
        AppPreferences.setSelfieAttempts(2);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // A front camera is registered at index 0, giving the screen a camera to take the selfie
        // with.
        ShadowCamera.addCameraInfo(0, front);

        LockScreenActivity lock = start(LockScreenActivity.class, new Intent(app, LockScreenActivity.class));
        typePin(lock, "1111");
        // The first wrong PIN saves no selfie time; the second reaches the limit of 2.
        assertEquals(0L, AppPreferences.getLastSelfieTime());
        typePin(lock, "2222");
        // The picture is saved in the intruder folder as the saved selfie time plus .jpg, the same
        // naming the intruder screen lists.
        assertTrue(new File(Constants.INTRUDER_PATH, AppPreferences.getLastSelfieTime() + ".jpg").exists());
        assertFalse(AppPreferences.isLastSelfieViewed());
        assertTrue(lock.isFinishing());
    }

    @Test
    public void comingBackFromTheBackgroundShowsTheLockScreen() {
        setPin("Pin");
        ActivityController<IntruderActivity> controller = Robolectric.buildActivity(IntruderActivity.class).setup();
        // Pausing and stopping marks the app as having gone to the background.
        controller.pause().stop();
        assertTrue(AppPreferences.isAppWentToBackground(app));
        // Coming back starts the lock screen from the intruder screen and clears the background
        // flag.
        controller.restart().resume();
        assertStarted(LockScreenActivity.class, next(controller.get()));
        assertFalse(AppPreferences.isAppWentToBackground(app));
    }
}

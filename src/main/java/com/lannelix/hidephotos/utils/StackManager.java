/*
 * Builds intents and starts the app's screens. One helper serves the lock screen steps and another
 * the plain starts. Only the re-enter PIN and confirm pattern steps pass a value forward; every
 * other step sends a null temp_pin. startCreatePinActivity stores the chosen PIN length in
 * AppPreferences before it starts the screen. The rating and privacy helpers open links through
 * ACTION_VIEW and handle the case where no app can take the link.
 */
package com.lannelix.hidephotos.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.duplicatefinder.MainActivityDuplicateFinder;
import com.lannelix.hidephotos.duplicatefinder.SuccessScreen;
import com.lannelix.hidephotos.screens.ConnectGoogleDrive;
import com.lannelix.hidephotos.screens.DashBoardScreen;
import com.lannelix.hidephotos.screens.IntruderActivity;
import com.lannelix.hidephotos.screens.LockScreenActivity;
import com.lannelix.hidephotos.screens.MainAlbumsActivity;
import com.lannelix.hidephotos.screens.PermissionActivity;
import com.lannelix.hidephotos.screens.PrivacyPolicyActivity;
import com.lannelix.hidephotos.screens.PrivateCamScreen;
import com.lannelix.hidephotos.screens.SecurityQuestionActivity;
import com.lannelix.hidephotos.screens.SubscriptionScreen;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

/**
 * Starts the app's screens. The lock screen serves every PIN and pattern step; the step is its
 * "pin_flag" extra, and a step that checks a value given before gets it as "temp_pin".
 */
public class StackManager {

    private static void startLockScreen(Activity activity, String pinFlag, String tempPin) {
        Intent intent = new Intent(activity, LockScreenActivity.class);
        intent.putExtra(Constants.PIN_FLAG, pinFlag);
        // The extra is put even when it is null, so for those steps getStringExtra on the lock
        // screen returns null.
        intent.putExtra(Constants.TEMP_PIN, tempPin);
        activity.startActivity(intent);
    }

    private static void start(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }

    /**
     * Unlock with the PIN (or the calculator): without a pin_flag the screen logs in.
     */
    public static void startEnterPinActivity(Activity activity) {
        start(activity, LockScreenActivity.class);
    }

    public static void startDrawPatternActivity(Activity activity) {
        startLockScreen(activity, Constants.DRAW_PATTERN, null);
    }

    public static void startCreatePinActivity(Activity activity, int pinLength) {
        // The length is saved before the lock screen is started, so it is already stored when that
        // screen is created.
        AppPreferences.setPinLength(activity, pinLength);
        startLockScreen(activity, Constants.CREATE_PIN, null);
    }

    public static void startReEnterPinActivity(Activity activity, String pin) {
        startLockScreen(activity, Constants.RE_ENTER_PIN, pin);
    }

    public static void startEnterPreviousPinActivity(Activity activity) {
        startLockScreen(activity, Constants.ENTER_PREVIOUS_PIN, null);
    }

    public static void startDrawNewPatternActivity(Activity activity) {
        startLockScreen(activity, Constants.DRAW_NEW_PATTERN, null);
    }

    public static void startConfirmPatternActivity(Activity activity, String pattern) {
        startLockScreen(activity, Constants.CONFIRM_PATTERN, pattern);
    }

    public static void startDrawPreviousPatternActivity(Activity activity) {
        startLockScreen(activity, Constants.DRAW_PREVIOUS_PATTERN, null);
    }

    /**
     * Setting up the security question; recovery starts the same screen with "recovery_flag".
     */
    public static void startRecoveryActivity(Activity activity) {
        start(activity, SecurityQuestionActivity.class);
    }

    public static void startConnectGoogleDriveActivity(Activity activity) {
        start(activity, ConnectGoogleDrive.class);
    }

    /**
     * Opens the connect screen and, when finish is true, closes the caller.
     */
    public static void startConnectGoogleDrive(Activity activity, boolean finish) {
        // finish is called after startActivity, so the caller closes while the connect screen
        // launches and is not left on the back stack.
        start(activity, ConnectGoogleDrive.class);
        if (finish) {
            activity.finish();
        }
    }

    /**
     * The dashboard is the vault's home: the screens of setup or unlocking under it are cleared.
     */
    public static void startDashBoardActivity(Activity activity) {
        Intent intent = new Intent(activity, DashBoardScreen.class);
        // CLEAR_TASK takes effect only together with NEW_TASK, which is why both flags are set;
        // pressing Back on the dashboard then leaves the app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    public static void startPermissionActivity(Activity activity) {
        start(activity, PermissionActivity.class);
    }

    /**
     * Back to the launcher screen, which routes the user again.
     */
    public static void startSplashActivity(Activity activity) {
        start(activity, PrivacyPolicyActivity.class);
        // Finishing the caller keeps it from sitting under the relaunched launcher screen.
        activity.finish();
    }

    public static void startSubscriptionActivity(Activity activity, boolean isStartMain) {
        Intent intent = new Intent(activity, SubscriptionScreen.class);
        // This key is a string literal, unlike the lock screen's Constants keys, so the receiving
        // screen must use exactly the same spelling.
        intent.putExtra("isStartMain", isStartMain);
        activity.startActivity(intent);
    }

    public static void startIntruderActivity(Activity activity) {
        start(activity, IntruderActivity.class);
    }

    public static void startDuplicateFileActivity(Activity activity) {
        start(activity, MainActivityDuplicateFinder.class);
    }

    public static void startMainAlbumsActivity(Activity activity) {
        start(activity, MainAlbumsActivity.class);
    }

    public static void startEnablePrivateCameraActivity(Activity activity) {
        start(activity, PrivateCamScreen.class);
    }

    public static void gotoSuccessScreen(Activity activity, String fileSizeDeleted) {
        Intent intent = new Intent(activity, SuccessScreen.class);
        // The size travels as text that is already formatted, not as a number.
        intent.putExtra("fileSizeDeleted", fileSizeDeleted);
        activity.startActivity(intent);
    }

    /**
     * The app's store page: the store app when there is one, else the web page.
     */
    public static void rateUs(Activity activity) {
        try {
            view(activity, "market://details?id=" + activity.getPackageName());
        } catch (ActivityNotFoundException e) {
            view(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        }
    }

    public static void gotoPrivacyPolicy(Activity activity) {
        try {
            view(activity, activity.getString(R.string.privacy_policy_url));
        } catch (ActivityNotFoundException e) {
            AppUtils.makeToast(activity, "No browser found");
        }
    }

    private static void view(Activity activity, String url) {
        // This helper does not catch ActivityNotFoundException; each caller decides how to handle
        // it.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}

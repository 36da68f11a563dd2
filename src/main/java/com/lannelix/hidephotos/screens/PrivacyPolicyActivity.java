/*
 * Entry screen that applies the light or dark theme from the night-mode setting, then either hands
 * off to the permission screen or runs splashFunction. splashFunction chooses between the intro
 * layout and the lock-type chooser. It sends an already registered user on through
 * startLockScreenIfRegistered, and it may open the SD-card help dialog. Taps on the two cards only
 * change selectedLockType; the select and close buttons store a lock type and then route. The
 * folder-picker result comes back through onActivityResult. A drive-level folder is saved with a
 * persisted grant, and any deeper folder reopens the help dialog.
 */
package com.lannelix.hidephotos.screens;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.gallery.SdCardPermissionDialog;
import com.lannelix.hidephotos.models.SdCardPermission;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.Permissions;
import com.lannelix.hidephotos.utils.ResourcesUtils;
import com.lannelix.hidephotos.utils.StackManager;

import java.io.File;
import java.util.ArrayList;

public class PrivacyPolicyActivity extends AppCompatActivity {

    /**
     * These view fields are assigned by ButterKnife.bind in onCreate and set back to null by the
     * binding's unbind, so they can only be used between those two calls.
     */
    @BindView(R.id.btnCreatePassword)
    Button btnCreatePassword;

    @BindView(R.id.normalLay)
    LinearLayout normalLay;

    @BindView(R.id.calIntroduceLay)
    FrameLayout calIntroduceLay;

    @BindView(R.id.calLay)
    LinearLayout calLay;

    @BindView(R.id.pinLay)
    LinearLayout pinLay;

    @BindView(R.id.privacyPolicyLay)
    LinearLayout privacyPolicyLay;
    /**
     * The default matches the calculator card. startLockScreenIfRegistered compares the values
     * "Calculator Lock" and "Pin" case-insensitively.
     */
    private String selectedLockType = "Calculator Lock";

    private static Dialog mDialog;
    /**
     * Set to this in onCreate and used as the Context for every preference, navigation and toast
     * call.
     */
    private PrivacyPolicyActivity mCurrentActivity;
    /**
     * Holds the most recent help dialog from showDialog so that onActivityResult can dismiss it
     * once a valid folder is picked; it stays null until showDialog runs.
     */
    private SdCardPermissionDialog newFragment;
    private Uri treeUri;
    private ArrayList<SdCardPermission> files;
    /**
     * Links the picker started in triggerStorageAccessFramework to its branch in onActivityResult.
     */
    private static final int REQUEST_CODE_STORAGE_ACCESS = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that the inflated layout, and the card
        // backgrounds resolved from theme attributes in selectCalLay, use the matching light or
        // dark styles.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_create_pin_home);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        mCurrentActivity = this;
        // Must run after setContentView; the binding looks up required views by id and cannot find
        // them before the layout is inflated.
        ButterKnife.bind(this);
        AppPreferences.enableRewardedVideoAd(mCurrentActivity);

        // Without storage permission the activity redirects and finishes, so splashFunction and
        // its view work never run.
        if (!Permissions.hasStoragePermissions(mCurrentActivity)) {
            StackManager.startPermissionActivity(mCurrentActivity);
            finish();
        } else {
            splashFunction();
        }
    }

    /**
     * Routing rules: "Calculator Lock" or "Pin" with a non-empty password opens PIN entry, and
     * "Pattern" with a non-empty saved pattern opens pattern drawing; every match compares
     * case-insensitively. Each branch marks the next screen as "LOGIN_PIN" and finishes. Any other
     * combination, such as an empty password, leaves this screen open. Example: lock type "pin"
     * with password "1234" matches the second branch.
     */
    public void startLockScreenIfRegistered() {
        if (!AppPreferences.getPassword(PrivacyPolicyActivity.this).equalsIgnoreCase("") &&
                AppPreferences.getLockType(mCurrentActivity).equalsIgnoreCase("Calculator Lock")) {

            AppPreferences.setPinSettingType(mCurrentActivity, "LOGIN_PIN");
            StackManager.startEnterPinActivity(mCurrentActivity);
            finish();
        } else if (!AppPreferences.getPassword(PrivacyPolicyActivity.this).equalsIgnoreCase("") &&
                AppPreferences.getLockType(mCurrentActivity).equalsIgnoreCase("Pin")) {

            AppPreferences.setPinSettingType(mCurrentActivity, "LOGIN_PIN");
            StackManager.startEnterPinActivity(mCurrentActivity);
            finish();

        } else if (AppPreferences.getLockType(mCurrentActivity).equalsIgnoreCase("Pattern") &&
                !AppPreferences.getPattern(mCurrentActivity).equalsIgnoreCase("")) {

            AppPreferences.setPinSettingType(mCurrentActivity, "LOGIN_PIN");
            StackManager.startDrawPatternActivity(mCurrentActivity);
            finish();
        }
    }


    /**
     * Returns true only when getExternalFilesDirs reports at least two volumes and the first two
     * entries are non-null. A device with one storage volume returns one entry and therefore
     * false.
     */
    public static boolean externalMemoryAvailable(Activity context) {
        File[] files = ContextCompat.getExternalFilesDirs(context, null);
        if (files.length > 1 && files[0] != null && files[1] != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * calLay and pinLay only move the selection. selectCalculator stores selectedLockType and
     * routes, and closeBtn always stores "Pin" whatever is selected. btnCreatePassword starts PIN
     * creation.
     */
    @OnClick({R.id.btnCreatePassword, R.id.calLay, R.id.closeBtn, R.id.pinLay, R.id.selectCalculator})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.calLay:
                selectCalLay(true);
                break;
            case R.id.pinLay:
                selectCalLay(false);
                break;
            case R.id.selectCalculator:
                if (selectedLockType.equalsIgnoreCase("Calculator Lock")) {
                    // For the calculator lock, nothing is stored until the help dialog's button
                    // callback runs. That callback also turns fingerprint unlock off before saving
                    // the lock type.
                    Dialogs.INSTANCE.showCalculatorHelpDialog(mCurrentActivity, clickView -> {
                        AppPreferences.saveisFingerprintEnable(PrivacyPolicyActivity.this, false);
                        Dialogs.INSTANCE.dismissDialog();
                        AppPreferences.setLockType(mCurrentActivity, selectedLockType);
                        AppPreferences.setCalIntroduced(mCurrentActivity);
                        startLockScreenIfRegistered();
                    });
                } else {
                    AppPreferences.setLockType(mCurrentActivity, selectedLockType);
                    AppPreferences.setCalIntroduced(mCurrentActivity);
                    startLockScreenIfRegistered();
                }
                break;
            case R.id.closeBtn:
                AppPreferences.setLockType(mCurrentActivity, "Pin");
                startLockScreenIfRegistered();
                break;
            case R.id.btnCreatePassword:
                createPassword();
                break;
        }
    }

    /**
     * true highlights the calculator card and selects "Calculator Lock"; false highlights the PIN
     * card and selects "Pin". The backgrounds come from theme attributes, so they follow the
     * active theme.
     */
    private void selectCalLay(boolean status) {
        if (status) {
            calLay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(PrivacyPolicyActivity.this, R.attr.selected_card_bg));
            pinLay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(PrivacyPolicyActivity.this, R.attr.unselected_card_bg));
            selectedLockType = "Calculator Lock";
        } else {
            calLay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(PrivacyPolicyActivity.this, R.attr.unselected_card_bg));
            pinLay.setBackgroundResource(ResourcesUtils.getResIdFromAttribute(PrivacyPolicyActivity.this, R.attr.selected_card_bg));
            selectedLockType = "Pin";
        }
    }

    /**
     * PIN creation always starts with a length of 4.
     */
    private void createPassword() {
        startCreatePinActivity(4);
    }

    private void startCreatePinActivity(int pinLength) {
        StackManager.startCreatePinActivity(mCurrentActivity, pinLength);
    }

    public void goToPrivacyPolicy(View view) {
        StackManager.gotoPrivacyPolicy(this);
    }

    /**
     * Opens the system folder picker. If no app handles the intent, the error is only logged and
     * no result comes back to onActivityResult.
     */
    public void triggerStorageAccessFramework() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        try {
            mCurrentActivity.startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS);
        } catch (ActivityNotFoundException e) {
            Log.e("Privacy Policy", "couldn't complete ACTION_OPEN_DOCUMENT_TREE, no activity found. falling back.");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A storage-access result other than OK reopens the help dialog. Results for any other
        // request code fall through to the else branch and are ignored there.
        if (resultCode != Activity.RESULT_OK && requestCode == REQUEST_CODE_STORAGE_ACCESS) {
            showDialog();
        } else {
            if (requestCode == REQUEST_CODE_STORAGE_ACCESS) {
                String path = null;
                treeUri = null;
                treeUri = data.getData();
                if (treeUri != null) {
                    path = treeUri.getPath();
                }
                String[] segments = new String[0];
                if (path != null) {
                    // A drive-level path contains nothing after its colon. For example,
                    // "/tree/vol:" splits into one segment because split drops trailing empty
                    // strings, while "/tree/vol:DCIM" splits into two and is rejected.
                    segments = path.split(":");
                }
                if (segments.length > 1) {
                    AppUtils.makeToast(mCurrentActivity, "Please Select path only upto Drive Level not to folder level");
                    showDialog();
                    // The rejected choice is overwritten with Uri.parse("").
                    AppPreferences.setTREE_URI(mCurrentActivity, Uri.parse(""));
                } else {
                    AppPreferences.setTREE_URI(mCurrentActivity, treeUri);
                    // Only the read and write grant bits from the returned intent are kept, since
                    // those are the flags passed to takePersistableUriPermission.
                    final int takeFlags = data.getFlags()
                            & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // takePersistableUriPermission was added in API 19, so older releases save the
                    // URI without persisting the grant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
                    }
                    // newFragment is null when the picker was started without the help dialog ever
                    // being shown.
                    if (newFragment != null) {
                        newFragment.dismiss();
                    }
                    privacyPolicyLay.setVisibility(View.VISIBLE);
                }

            }
        }
    }

    public void showDialog() {
        // The three help steps are rebuilt on every call and passed to the dialog as a parcelable
        // list under the key "files". Each call replaces newFragment with a new dialog instance.
        this.files = new ArrayList<>();
        this.files.add(new SdCardPermission("Step 1", R.drawable.help1));
        this.files.add(new SdCardPermission("Step 2", R.drawable.help2));
        this.files.add(new SdCardPermission("Step 3", R.drawable.help3));
        if (this.files != null) {
            Bundle b = new Bundle();
            b.putParcelableArrayList("files", this.files);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            newFragment = SdCardPermissionDialog.newInstance();
            newFragment.setArguments(b);
            // The dialog cannot be cancelled, so it stays on screen until it is dismissed in code.
            newFragment.setCancelable(false);
            newFragment.show(ft, "slideshow");
        }
    }

    /**
     * Both branches set the intro flag (setCalIntroduced stores false; isCalIntroduced is true
     * only until then). When a password is saved and isCalIntroduced is still true, the intro
     * layout is shown and no redirect happens. Otherwise the normal layout is shown and a
     * registered user is routed on.
     */
    private void splashFunction() {
        if (!AppPreferences.getPassword(mCurrentActivity).equalsIgnoreCase("") &&
                AppPreferences.isCalIntroduced(mCurrentActivity)) {
            AppPreferences.setCalIntroduced(mCurrentActivity);
            normalLay.setVisibility(View.GONE);
            calIntroduceLay.setVisibility(View.VISIBLE);
        } else {
            AppPreferences.setCalIntroduced(mCurrentActivity);
            normalLay.setVisibility(View.VISIBLE);
            calIntroduceLay.setVisibility(View.GONE);
            startLockScreenIfRegistered();
        }

        // Checked after either layout branch. The help dialog opens when a second storage volume
        // exists and no tree URI has been saved.
        if (externalMemoryAvailable(mCurrentActivity) && AppPreferences.getTREE_URI(mCurrentActivity).isEmpty()) {
            showDialog();
        }
        privacyPolicyLay.setVisibility(View.VISIBLE);
    }
}

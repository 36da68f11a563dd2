/*
 * Shows the app's settings and sends each tap to another screen, a dialog or a preference write.
 * OnClick maps button ids to navigation through StackManager or direct intents, with some routes
 * waiting for an interstitial ad to close. onResume refreshes the fingerprint and dark theme
 * switches and the lock type label from AppPreferences each time the screen returns;
 * onCheckedChanged saves switch changes; and showLockTypeDialog changes the lock type, starting
 * PIN or pattern creation when the new type has nothing stored. selected_lock and
 * isFingerprintEnable are shared by the label updates in all three paths, which join the lock type
 * with ", FingerPrint" when the flag is set.
 */
package com.lannelix.hidephotos.screens;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.InterstitialAdHelper;
import com.lannelix.hidephotos.utils.MyAdListener;
import com.lannelix.hidephotos.utils.StackManager;
import com.lannelix.hidephotos.utils.ViewDialog;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.Arrays;

public class SettingActivity extends BaseActivity {
    /**
     * Always this activity; used as the Context for preferences, helpers and intents.
     */
    private SettingActivity mSettingActivity;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.enableFingerPrintBtn)
    SwitchCompat enableFingerPrintBtn;
    private boolean isFingerprintEnable;
    @BindView(R.id.enableDarkThemeBtn)
    SwitchCompat enableDarkThemeBtn;
    @BindView(R.id.btnSecurityQuestion)
    TextView btnSecurityQuestion;
    @BindView(R.id.lock_type_Tv)
    TextView lock_type_Tv;
    /**
     * The default is shown only until onResume overwrites it from preferences.
     */
    private String selected_lock = "Pin";
    /**
     * Index picked in the lock-type dialog, compared with the stored type's index when Ok is
     * pressed.
     */
    private int new_item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_screen);
        mSettingActivity = this;
        ButterKnife.bind(this);
        // An empty stored answer means no question exists yet, so the button is relabelled to set
        // one up; it still opens the question screen in reset mode.
        if (AppPreferences.getSecurityAnswer(mSettingActivity).equalsIgnoreCase("")) {
            btnSecurityQuestion.setText("SETUP Security Question");
        }
    }

    /**
     * The positive action records that the prompt should not show again before opening the rating
     * page; the negative one only closes the dialog.
     */
    private void showEvaluateDialog() {
        Dialogs.INSTANCE.showRateUsDialog(mSettingActivity, v -> {
            Dialogs.INSTANCE.dismissDialog();
            AppPreferences.saveNeverShowRateUsLayout(mSettingActivity);
            StackManager.rateUs(mSettingActivity);
        }, v -> {
            Dialogs.INSTANCE.dismissDialog();
        });
    }

    @OnClick({R.id.btnSecurityQuestion, R.id.noAdsBtn, R.id.rateUsBtn, R.id.duplicateFileFinderBtn, R.id.cloudSyncBtn,
            R.id.btnChangePin, R.id.btnChangePattern, R.id.noLimitBtn, R.id.breakInAlertsBtn, R.id.privateCameraBtn,
            R.id.ivBack, R.id.lock_type, R.id.recycleBinBtn, R.id.shareAppBtn})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            case R.id.duplicateFileFinderBtn:
                StackManager.startDuplicateFileActivity(mSettingActivity);
                break;
            // Both change routes store the same "CHANGE_PIN" setting type before starting their
            // flow.
            case R.id.btnChangePin:
                AppPreferences.setPinSettingType(mSettingActivity, "CHANGE_PIN");
                changePin();
                break;
            case R.id.btnChangePattern:
                AppPreferences.setPinSettingType(mSettingActivity, "CHANGE_PIN");
                changePattern();
                break;
            case R.id.rateUsBtn:
                showEvaluateDialog();
                break;
            case R.id.shareAppBtn:
                shareApp();
                break;
            case R.id.recycleBinBtn:
                getRecycleBinFiles();
                break;
            case R.id.privateCameraBtn:
                // The target screen starts only from onAdClosed, so the ad helper decides when
                // navigation happens.
                InterstitialAdHelper.getInstance().showInterstitial(this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        StackManager.startEnablePrivateCameraActivity(mSettingActivity);
                    }
                });
                break;
            case R.id.breakInAlertsBtn:
                InterstitialAdHelper.getInstance().showInterstitial(this, new MyAdListener() {
                    @Override
                    public void onAdClosed() {
                        StackManager.startIntruderActivity(mSettingActivity);
                    }
                });
                break;
            case R.id.cloudSyncBtn:
                // No signed-in Google account sends the user to connect Drive first; otherwise the
                // backup screen opens directly.
                if (GoogleSignIn.getLastSignedInAccount(mSettingActivity) == null) {
                    startActivity(new Intent(mSettingActivity, ConnectGoogleDrive.class));
                } else {
                    startActivity(new Intent(mSettingActivity, BackUpActivity.class));
                }
                break;
            case R.id.btnSecurityQuestion:
                Intent intent = new Intent(mSettingActivity, SecurityQuestionActivity.class);
                // "RESET" makes SecurityQuestionActivity show the old question and save a new
                // pair; this screen finishes, and that one finishes after saving.
                intent.putExtra("recovery_flag", "RESET");
                startActivity(intent);
                finish();
                break;
            case R.id.lock_type:
                showLockTypeDialog();
                break;
            // Ids listed in the annotation without a case of their own, here noAdsBtn and
            // noLimitBtn, show the premium dialog.
            default:
                new ViewDialog().showDialogPremium(this, getString(R.string.video_ad_pro_dialog_title), getString(R.string.video_ad_pro_dialog_text));
                break;
        }
    }

    private void shareApp() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, "Hey, you can hide your private photos with this app\nInstall Now at: https://play.google.com/store/apps/details?id=com.lannelix.hidephotos");
        intent.setType("text/plain");
        startActivity(intent);
    }

    private void changePin() {
        // Stores 4 through setPinLengthTemp before asking for the current PIN.
        AppPreferences.setPinLengthTemp(mSettingActivity, 4);
        StackManager.startEnterPreviousPinActivity(mSettingActivity);
    }

    private void changePattern() {
        // An empty stored pattern means none exists yet, so a new one is drawn instead of first
        // verifying an old one.
        if (AppPreferences.getPattern(mSettingActivity).equalsIgnoreCase("")) {
            StackManager.startDrawNewPatternActivity(mSettingActivity);
        } else {
            StackManager.startDrawPreviousPatternActivity(mSettingActivity);
        }

    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    public void onClick(View view) {
        AppPreferences.saveNeverShowRateUsLayout(mSettingActivity);
        findViewById(R.id.layRateUs).setVisibility(View.GONE);
        StackManager.rateUs(mSettingActivity);
    }

    public void goToPrivacyPolicy(View view) {
        StackManager.gotoPrivacyPolicy(mSettingActivity);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visibility is only turned on here, never off; the layout decides the starting state.
        if (AppPreferences.isShowRateUsLayout(mSettingActivity)) {
            findViewById(R.id.rateUsBtn).setVisibility(View.VISIBLE);
        }

        selected_lock = AppPreferences.getLockType(mSettingActivity);
        isFingerprintEnable = AppPreferences.getisFingerprintEnable(mSettingActivity);
        // When these setChecked calls change a switch's state they fire onCheckedChanged, which
        // for fingerprint rewrites the same value and label, while the dark theme case returns
        // early because the switch is not pressed.
        if (isFingerprintEnable) {
            enableFingerPrintBtn.setChecked(true);
            lock_type_Tv.setText(selected_lock + ", FingerPrint");
        } else {
            enableFingerPrintBtn.setChecked(false);
            lock_type_Tv.setText(selected_lock);
        }

        if (AppPreferences.getIsDarkThemeEnable(mSettingActivity)) {
            enableDarkThemeBtn.setChecked(true);
        } else {
            enableDarkThemeBtn.setChecked(false);
        }
    }

    @OnCheckedChanged({R.id.enableFingerPrintBtn, R.id.enableDarkThemeBtn})
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Shared by both switches; the id picks which preference is written.
        switch (buttonView.getId()) {
            case R.id.enableFingerPrintBtn:
                AppPreferences.saveisFingerprintEnable(mSettingActivity, isChecked);
                isFingerprintEnable = isChecked;
                if (isChecked) {
                    lock_type_Tv.setText(selected_lock + ", FingerPrint");
                } else {
                    lock_type_Tv.setText(selected_lock);
                }
                break;
            case R.id.enableDarkThemeBtn:

                // ignore programmatic changes made in onResume
                if (!enableDarkThemeBtn.isPressed()) {
                    return;
                }

                AppPreferences.saveIsDarkThemeEnable(mSettingActivity, isChecked);
                // Flips the current process-wide mode; SecurityQuestionActivity reads this mode in
                // onCreate to pick its theme.
                if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                } else {
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                // A new instance is started so the theme applies, and it takes this one's place.
                startActivity(new Intent(mSettingActivity, this.getClass()));
                finish();
                break;
            default:
                break;
        }
    }

    private void getRecycleBinFiles() {
        startActivity(new Intent(mSettingActivity, RecycleBinFilesActivity.class));
    }

    private void showLockTypeDialog() {
        // Order matters: the Ok handler compares indexes 0, 1 and 2, with 2 meaning Pattern.
        final String[] items = {"Calculator Lock", "Pin", "Pattern"};
        String lock_type = AppPreferences.getLockType(mSettingActivity);
        // A stored type not in the array gives -1, which checks no item and skips both branches on
        // Ok, though the chosen type is still saved.
        int position = Arrays.asList(items).indexOf(lock_type);
        // Reset here so that pressing Ok without a new pick keeps the stored type, not a choice
        // made in a dialog that was cancelled.
        new_item = position;
        selected_lock = lock_type;

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("Select Lock Type");
        builder.setSingleChoiceItems(items, position, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        selected_lock = items[item];
                        new_item = item;
                    }
                }).setPositiveButton("Ok", (di, i) -> {

            // Uses the fingerprint flag as read in onResume or last set by its switch.
            if (isFingerprintEnable) {
                lock_type_Tv.setText(selected_lock + ", FingerPrint");
            } else {
                lock_type_Tv.setText(selected_lock);
            }

            // Example: stored "Pin" gives position 1; choosing "Pattern" makes new_item 2, so with
            // no stored pattern the draw-new-pattern screen starts. Stored "Pattern" with "Pin" or
            // "Calculator Lock" chosen and no stored password instead starts PIN creation with 4.
            if ((position == 0) || (position == 1)) {
                if (new_item == 2) {
                    if (AppPreferences.getPattern(mSettingActivity).equalsIgnoreCase("")) {
                        StackManager.startDrawNewPatternActivity(mSettingActivity);
                    }
                }
            } else if (position == 2) {

                if (new_item != 2 && AppPreferences.getPassword(mSettingActivity).equalsIgnoreCase("")) {
                    StackManager.startCreatePinActivity(mSettingActivity, 4);
                }
            }

            // Saved in every Ok case, including when a creation screen was just started.
            AppPreferences.setLockType(mSettingActivity, selected_lock);
            di.dismiss();

        }).setNegativeButton("Cancel", (di, i) -> {

            // Cancel leaves the stored type as is; the pick held in selected_lock is replaced on
            // the next onResume or when the dialog opens again.
            di.dismiss();

        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}

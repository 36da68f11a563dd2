/*
 * Gates entry to the app with one of three input styles, chosen from the stored lock type: a
 * working calculator whose "=" key also checks a 4-character PIN, a numeric PIN pad with four
 * indicator dots, or a pattern grid. The pinFlag string, taken from the "pin_flag" extra, selects
 * the step the screen is in: create, re-enter, enter previous, log in, or one of the pattern
 * steps. Every input handler switches on that flag. A matching entry leads to nextScreen, which
 * the album callback in onCreate fills in from any share intent, with DashBoardScreen as the
 * fallback. Fingerprint login is started on each resume for the login modes. PIN, pattern and
 * fingerprint failures all add to one wrongAttempts counter, which can trigger an intruder photo.
 */
package com.lannelix.hidephotos.screens;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.fingerprint.FingerprintManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.camera.CameraManager;
import com.lannelix.hidephotos.listeners.FingerprintListener;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.CameraPreview;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.FingerprintHandler;
import com.lannelix.hidephotos.utils.MaterialLockView;
import com.lannelix.hidephotos.utils.StackManager;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.security.InvalidAlgorithmParameterException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.script.ScriptEngine;

import org.mozilla.javascript.engine.RhinoScriptEngine;
import org.mozilla.javascript.engine.RhinoScriptEngineFactory;

/**
 * Implements FingerprintListener so that the FingerprintHandler started in fingerprintShow can
 * report its result back through OnCompleted.
 */
public class LockScreenActivity extends AppCompatActivity implements FingerprintListener {

    /**
     * One alias serves both generateKey, which creates the key, and cipherInit, which reads it
     * back, so both must use the same value.
     */
    private static final String KEY_NAME = "fingerPrint";
    /**
     * Mode string that drives every handler. A missing intent extra becomes "log_in" in onCreate,
     * and the share branches also force "log_in". The switch statements compare case-sensitively,
     * while setHeadingText and the pattern listener use equalsIgnoreCase.
     */
    private String pinFlag;
    /**
     * Set by cipherInit and wrapped in the CryptoObject passed to the fingerprint handler.
     */
    private Cipher cipher;
    /**
     * Filled by generateKey and reloaded in cipherInit, so generateKey must run first.
     */
    private KeyStore keyStore;
    private String TAG = getClass().getSimpleName();

    @BindView(R.id.profile_name)
    TextView profile_name;
    @BindView(R.id.titleBar)
    FrameLayout titleBar;
    @BindView(R.id.headerTv)
    TextView headerTv;
    /**
     * Screen opened after a successful unlock. It stays null until the album callback runs or, for
     * a non-image ACTION_SEND, stays null. Every login path then substitutes DashBoardScreen.
     */
    private Intent nextScreen;
    @BindView(R.id.fingerprint)
    ImageView fingerprint;
    @BindViews({R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9, R.id.btn_clear})
    List<View> btnNumPads;
    @BindView(R.id.labelTv)
    TextView labelTv;
    @BindView(R.id.btnRecoverPassword)
    LinearLayout btnRecoverPassword;
    @BindView(R.id.forgetTv)
    TextView forgetTv;
    @BindView(R.id.recoverPassword)
    ImageView recoverPassword;
    @BindView(R.id.patternView)
    MaterialLockView patternView;
    @BindView(R.id.pattern_lay)
    RelativeLayout pattern_Lay;
    @BindView(R.id.howitworksBtn)
    TextView howitworksBtn;
    @BindView(R.id.textViewInputNumbers)
    TextView textViewInputNumbers;
    @BindView(R.id.pin_lay)
    RelativeLayout pin_lay;

    /**
     * Four indicator images, one per digit. setDotImagesState fills the first codeString.length()
     * of them.
     */
    @BindViews({R.id.dot_1, R.id.dot_2, R.id.dot_3, R.id.dot_4})
    List<ImageView> dots;

    public static Bitmap bitmap;
    private CameraManager cameraManager;
    private File dir_image;
    private Camera mCamera;
    private CameraPreview mPreview;
    private boolean cameraFront = false;
    /**
     * Digits typed on the PIN pad so far. A wrong PIN clears it, and onClear removes one digit at
     * a time.
     */
    private String codeString = "";
    /**
     * The PIN length used by both input styles: the pad dispatches when codeString reaches it, and
     * "=" treats a display of exactly this many characters as a PIN candidate.
     */
    private final static int MAX_LENGTH = 4;
    private String pinSettingType = "create_password";
    private int pinLength = 0;
    /**
     * Shared failure counter for PIN pad, calculator, pattern and fingerprint attempts. It is
     * compared with AppPreferences.getSelfieAttempts().
     */
    private int wrongAttempts = 0;
    private Camera.PictureCallback mPicture;
    /**
     * Created on first use in calculate and reused for later evaluations.
     */
    private ScriptEngine scriptEngine;
    private Albums targetAlbum;
    /**
     * True while the calculator layout is the one shown, false for the PIN/pattern layout.
     */
    private boolean calPinLay = true;
    /**
     * Depth of unclosed "(" in the calculator display, kept by addParenthesis and reset by the
     * clear button.
     */
    private int openParenthesis = 0;
    /**
     * True once the number currently being typed has a decimal point. Entering an operator resets
     * it, so the next number may have its own point.
     */
    private boolean dotUsed = false;
    /**
     * True right after a successful evaluation. A further "=" then re-applies lastExpression
     * instead of recording a new one. Any accepted key press clears it.
     */
    private boolean equalClicked = false;
    /**
     * Trailing operator-plus-operand of the last evaluated expression, for example "+3" from
     * "5+3", used to repeat that operation.
     */
    private String lastExpression = "";
    private static ArrayList<Albums> albums;
    /**
     * Character classes returned by defineLastCharacter. EXCEPTION marks any character outside
     * these classes.
     */
    private static final int IS_NUMBER = 0;
    private static final int IS_OPERAND = 1;
    private static final int IS_OPEN_PARENTHESIS = 2;
    private static final int IS_CLOSE_PARENTHESIS = 3;
    private static final int IS_DOT = 4;
    private static final int EXCEPTION = -1;
    private LockScreenActivity mCurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme must be set before setContentView so the layout inflates with the light or
        // dark style that matches the night mode.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES)
            setTheme(R.style.DarkTheme);
        else
            setTheme(R.style.LightTheme);
        setContentView(R.layout.activity_lock_screen);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        mCurrentActivity = this;
        // Binding must follow setContentView and come before any bound field is used, starting
        // with recoverPassword on the next line.
        ButterKnife.bind(this);
        AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
        recoverPassword.setOnTouchListener(buttonOnTouchListener);
        pinSettingType = AppPreferences.getPinSettingType(mCurrentActivity);
        // The stored lock type decides which of the two root layouts is visible. Both the
        // calculator and the pad/pattern handlers stay wired either way.
        if (AppPreferences.getLockType(mCurrentActivity).equalsIgnoreCase("Calculator Lock")) {
            findViewById(R.id.calLockLay).setVisibility(View.VISIBLE);
            findViewById(R.id.pinPatternLay).setVisibility(View.GONE);
            calPinLay = true;

        } else {
            findViewById(R.id.pinPatternLay).setVisibility(View.VISIBLE);
            findViewById(R.id.calLockLay).setVisibility(View.GONE);
            calPinLay = false;

        }
        // Run by buttonOnTouchListener after a one-second press on the recovery icon, to open the
        // forgot menu.
        timeRunnable = new Runnable() {
            @Override
            public void run() {
                showMenu(recoverPassword);
            }
        };
            pinLength = AppPreferences.getPinLength(mCurrentActivity);
            pinFlag = getIntent().getStringExtra("pin_flag");
            cameraManager = new CameraManager(mCurrentActivity);

            // A missing flag means a plain launch, which is treated as login. Setup flows pass a
            // flag, and the stored pinSettingType then decides whether the recovery icon shows.
            if(pinFlag == null){
                pinFlag = "log_in";
                titleBar.setVisibility(View.GONE);
                recoverPassword.setVisibility(View.VISIBLE);
            }else if(pinSettingType.equalsIgnoreCase("create_password")){
                titleBar.setVisibility(View.GONE);
                recoverPassword.setVisibility(View.GONE);
            }else if(pinSettingType.equalsIgnoreCase("LOGIN_PIN")){
                titleBar.setVisibility(View.GONE);
                recoverPassword.setVisibility(View.VISIBLE);
            } else {
                recoverPassword.setVisibility(View.GONE);
            }
            Intent intent = getIntent();
            final String type = intent.getType();
            final String action = intent.getAction();
                // The album list arrives through a callback, so nextScreen may still be null when
                // the user unlocks. Each login path checks for that and falls back to
                // DashBoardScreen.
                RoomRepository.get().getAllAlbums(new RoomDataHandler() {
                    @Override
                    public void onGetAlbums(List<Albums> arrayList) {
                        if (arrayList != null) {
                            // Picks the album named "Main Album", ignoring case, and otherwise the
                            // first album. For [A, Main Album], the first pass sets A and the
                            // second sets Main Album and breaks. An empty list leaves targetAlbum
                            // as it was.
                            for (Albums album : arrayList) {
                                if (album.getAlbum_name().equalsIgnoreCase("Main Album") ){
                                    targetAlbum = album;
                                    break;
                                } else {
                                    targetAlbum = arrayList.get(0);
                                }
                            }
                            // A single shared image opens the album detail screen with the image
                            // URI as a string. Forcing "log_in" makes shared content go through
                            // the normal login check.
                            if(Intent.ACTION_SEND.equals(action)&& type!=null) {
                                    if (type.startsWith("image/")) {
                                        Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                                        if (imageUri != null) {
                                            nextScreen = new Intent(mCurrentActivity, DetailAlbumActivity.class);
                                            nextScreen.putExtra("single", imageUri.toString());
                                            nextScreen.putExtra("album", targetAlbum);
                                            pinFlag = "log_in";
                                        } else {
                                            nextScreen = new Intent(mCurrentActivity, DetailAlbumActivity.class);
                                            nextScreen.putExtra("album", targetAlbum);
                                            pinFlag = "log_in";
                                        }
                                    }
                            }else if (Intent.ACTION_SEND_MULTIPLE.equals(action)
                                    && getIntent().hasExtra(Intent.EXTRA_STREAM)) {
                                ArrayList<Uri> multipleImageUris = getIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                                nextScreen = new Intent(mCurrentActivity, DetailAlbumActivity.class);
                                nextScreen.putExtra("multiple", multipleImageUris);
                                nextScreen.putExtra("album", targetAlbum);
                                nextScreen.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                nextScreen.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                pinFlag = "log_in";
                            } else {
                                nextScreen = new Intent(mCurrentActivity, DashBoardScreen.class);
                            }
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // If the albums can't be loaded, login still proceeds to the dashboard.
                        nextScreen = new Intent(mCurrentActivity, DashBoardScreen.class);
                    }
                });
        // Must run after pinFlag has been given a non-null value above, because it calls
        // equalsIgnoreCase on it.
        setHeadingText();
        patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternStart() {
                super.onPatternStart();
            }

            @Override
            public void onPatternCleared() {
                super.onPatternCleared();
            }

            @Override
            public void onPatternCellAdded(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                super.onPatternCellAdded(pattern, SimplePattern);
            }

            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {
                super.onPatternDetected(pattern, SimplePattern);

                // Changing the pattern, step one: the drawn pattern must equal the stored one
                // before the new-pattern screen opens.
                if (pinFlag.equalsIgnoreCase("draw_previous_pattern")) {
                    if (AppPreferences.getPattern(mCurrentActivity).equalsIgnoreCase(SimplePattern)) {
                        patternView.clearPattern();
                        StackManager.startDrawNewPatternActivity(mCurrentActivity);
                    } else {
                        patternView.clearPattern();
                        AppUtils.showSnackBarFailed(mCurrentActivity, "Pattern Does not matches", patternView);
                    }
                } else if (pinFlag.equalsIgnoreCase("draw_new_pattern")) {

                    patternView.clearPattern();
                    StackManager.startConfirmPatternActivity(mCurrentActivity, SimplePattern);

                } else if (pinFlag.equalsIgnoreCase("confirm_pattern")) {
                    patternView.clearPattern();
                    if (getIntent().getStringExtra("temp_pin").equalsIgnoreCase(SimplePattern)) {
                        AppPreferences.setPattern(mCurrentActivity, SimplePattern);
                        patternView.clearPattern();
                        if (helper != null)
                            helper.stopFingerAuth();
                        startActivityMain(nextScreen);

                    } else {
                        patternView.clearPattern();
                        AppUtils.showSnackBarFailed(mCurrentActivity, "Pattern Does not matches", patternView);
                    }
                } else if (pinFlag.equalsIgnoreCase("draw_pattern")) {

                    if (AppPreferences.getPattern(mCurrentActivity).equalsIgnoreCase(SimplePattern)) {
                        patternView.clearPattern();
                        if (helper != null)
                            helper.stopFingerAuth();
                        AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
                        startActivityMain(nextScreen);

                    } else {
                        patternView.clearPattern();
                        wrongAttempts++;
                        // With a threshold of 3, the first two misses show "Wrong Pattern" and the
                        // third attempts an intruder photo and closes the screen.
                        if (wrongAttempts < AppPreferences.getSelfieAttempts()) {
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Wrong Pattern", patternView);
                        } else {
                            takeIntruderSelfie();
                            finish();
                        }
                    }
                }
            }
        });


    }
    /**
     * Click handler for the calculator keys, dispatched by view id. Each key goes through an add*
     * method that may refuse it, and equalClicked is cleared only when the display actually
     * changed.
     */
    public void onCalClick(View v) {
        switch (v.getId()) {
            case R.id.button_addition:
                if(addOperand("+")){
                    equalClicked = false;
                }
                break;
            case R.id.button_clear:
                textViewInputNumbers.setText("");
                openParenthesis = 0;
                dotUsed = false;
                equalClicked = false;
                break;
            case R.id.button_division:
                // The division sign is shown to the user. calculate maps every non-ASCII character
                // to "/" before evaluating.
                if(addOperand("\u00f7")){
                    equalClicked = false;
                }
                break;
            case R.id.button_dot:
                if(addDot()){
                    equalClicked = false;
                }
                break;
            case R.id.button_eight:
                if(addNumber("8")){
                    equalClicked = false;
                }
                break;
            // "=" is the only key that can unlock. The whole display goes to performLockOperation,
            // which either checks it as a PIN or evaluates it. An empty display is ignored.
            case R.id.button_equal:
                if(!(textViewInputNumbers.getText().toString()==null) && !(textViewInputNumbers.getText().toString().equals(""))) {
                    performLockOperation(textViewInputNumbers.getText().toString());
                }
                break;
            case R.id.button_five:
                if(addNumber("5")){
                    equalClicked = false;
                }
                break;
            case R.id.button_four:
                if (addNumber("4")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_multiplication:
                // "x" is the displayed multiplication sign, and calculate turns it into "*".
                if (addOperand("x")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_nine:
                if (addNumber("9")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_one:
                if (addNumber("1")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_percent:
                if (addOperand("%")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_seven:
                if (addNumber("7")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_six:
                if (addNumber("6")) {
                    equalClicked = false;
                }
                break;
              case R.id.button_subtraction:
                if (addOperand("-")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_three:
                if (addNumber("3")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_two:
                if (addNumber("2")) {
                    equalClicked = false;
                }
                break;
            case R.id.button_zero:
                if (addNumber("0")) {
                    equalClicked = false;
                }
                break;
            // The help button sits in the calculator layout, so its click arrives here too.
            case R.id.howitworksBtn:
                Dialogs.INSTANCE.showCalculatorHelpDialog(mCurrentActivity);
                break;
        }
    }
    /**
     * Display text of exactly MAX_LENGTH characters is tried as a PIN in the current mode. Any
     * other length is rejected in the setup modes and simply evaluated in login mode. An
     * expression such as "12+3" is also 4 characters long, so it is checked as a PIN before it is
     * calculated.
     */
    private void performLockOperation(String str) {
        if (str.length() == MAX_LENGTH) {
            AppUtils.log_e(TAG, "Pin Complete");
            if(pinFlag!=null) {
                switch (pinFlag) {
                    // A new PIN is not stored here. It travels to the re-enter screen, where it
                    // arrives as the "temp_pin" extra.
                    case "create_password":
                        StackManager.startReEnterPinActivity(mCurrentActivity, str);
                        break;
                    // To change the PIN, the current one must match before the create screen opens
                    // with the temporary length preference.
                    case "enter_previous_pin":
                        if (AppPreferences.getPassword(mCurrentActivity).equalsIgnoreCase(str)) {
                            StackManager.startCreatePinActivity(mCurrentActivity, AppPreferences.getPinLengthTemp(mCurrentActivity));
                        } else {
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Wrong Pin", headerTv);
                        }
                        break;
                    case "re_enter_pin":
                        // The confirmation must equal the candidate from the previous screen. Only
                        // then is it saved.
                        if (getIntent().getStringExtra("temp_pin").equalsIgnoreCase(str)) {

                            AppPreferences.setPassword(mCurrentActivity, str);
                            AppUtils.showSnackBarFailed(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.pin_created_successfully), headerTv);
                            // If no security answer exists yet, the flow continues to recovery
                            // setup. Otherwise it goes straight to the dashboard.
                            if (AppPreferences.getSecurityAnswer(mCurrentActivity) == null || AppPreferences.getSecurityAnswer(mCurrentActivity).equalsIgnoreCase("")) {
                                StackManager.startRecoveryActivity(mCurrentActivity);
                            } else {
                                nextScreen = new Intent(mCurrentActivity, DashBoardScreen.class);
                                AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
                                startActivityMain(nextScreen);
                                finish();
                            }

                        } else {
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Pin Does not matches", headerTv);
                        }
                        break;
                    // Calculator login. On a match, fingerprint listening stops before the next
                    // screen starts.
                    case "log_in":
                        if (AppPreferences.getPassword(mCurrentActivity).equalsIgnoreCase(str)) {
                            if (nextScreen == null) {
                                nextScreen = new Intent(mCurrentActivity, DashBoardScreen.class);
                            }
                            if (helper != null)
                                helper.stopFingerAuth();
                            AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
                            startActivityMain(nextScreen);
                            finish();
                        } else {
                            // A wrong PIN is treated as an ordinary calculation
                            calculate(textViewInputNumbers.getText().toString());
                            // Every 4-character entry that isn't the PIN counts as a failed
                            // attempt, including ordinary sums like "12+3". Unlike the PIN pad,
                            // reaching the threshold here takes the photo but keeps the screen
                            // open.
                            wrongAttempts++;
                            if (wrongAttempts >= AppPreferences.getSelfieAttempts()) {
                                takeIntruderSelfie();
                            }
                        }
                        break;
                }
            }
        }else
        {
            if(pinFlag!=null) {
                switch (pinFlag) {
                    case "create_password":
                        AppUtils.showSnackBarFailed(mCurrentActivity, "Enter only 4-digit pin", headerTv);
                        break;
                    case "enter_previous_pin":
                        AppUtils.showSnackBarFailed(mCurrentActivity, "Enter only 4-digit pin", headerTv);
                        break;
                    case "re_enter_pin":
                        AppUtils.showSnackBarFailed(mCurrentActivity, "Enter only 4-digit pin", headerTv);
                        break;
                    // In login mode any other length is treated purely as arithmetic and never
                    // counts as an attempt.
                    case "log_in":
                        calculate(textViewInputNumbers.getText().toString());
                        break;
                }
            }
        }
    }

    /**
     * Appends an operator unless the display is empty or already ends in one, so "5+" followed by
     * "-" is refused. "%" is accepted only right after a digit: "50" becomes "50%", but "(" or ")"
     * followed by "%" is refused.
     */
    private boolean addOperand(String operand) {
        boolean result = false;
        int size = textViewInputNumbers.getText().length();
        if (size > 0){
            String lastChar = "" + textViewInputNumbers.getText().charAt(textViewInputNumbers.getText().length()-1);
            if(lastChar.equals("+") || lastChar.equals("-") || lastChar.equals("x") || lastChar.equals("\u00f7") || lastChar.equals("%")){
                return false;
            }
            if(!operand.equals("%")){
                textViewInputNumbers.setText(textViewInputNumbers.getText() + operand);
                // A new operand begins after an operator, so a decimal point is allowed again, and
                // the remembered repeat operation is dropped.
                dotUsed = false;
                equalClicked = false;
                lastExpression = "";
                result = true;
            } else {
                int lastCharType = defineLastCharacter(""+textViewInputNumbers.getText().charAt(textViewInputNumbers.getText().length()-1));
                if(lastCharType==IS_NUMBER){
                    textViewInputNumbers.setText(textViewInputNumbers.getText() + operand);
                    dotUsed = false;
                    equalClicked = false;
                    lastExpression = "";
                    result = true;
                }
            }
        }
        return result;
    }
    /**
     * Appends a digit, with two rewrites. A lone "0" is replaced, so "0" then "7" gives "7". After
     * ")" or "%" an implicit multiplication is inserted, so "50%" then "2" gives "50%x2". A last
     * character of any other class refuses the digit.
     */
    private boolean addNumber(String number) {
        boolean result = false;
        int size = textViewInputNumbers.getText().length();
        if (size > 0){
            String lastChar = ""+textViewInputNumbers.getText().charAt(textViewInputNumbers.getText().length()-1);
            int lastCharType = defineLastCharacter(lastChar);

            if(size == 1 && lastCharType==IS_NUMBER && lastChar.equals("0")){
                textViewInputNumbers.setText(number);
            } else if(lastCharType==IS_OPEN_PARENTHESIS){
                textViewInputNumbers.setText(textViewInputNumbers.getText() + number);
            } else if(lastCharType==IS_CLOSE_PARENTHESIS || lastChar.equals("%")){
                textViewInputNumbers.setText(textViewInputNumbers.getText() + "x" + number);
            } else if(lastCharType==IS_NUMBER || lastCharType==IS_OPERAND || lastCharType==IS_DOT){
                textViewInputNumbers.setText(textViewInputNumbers.getText() + number);
            } else {
                return result;
            }
        } else {
            textViewInputNumbers.setText(textViewInputNumbers.getText() + number);
        }
        return true;
    }
    /**
     * Adds a decimal point at most once per number. An empty display becomes "0.", after an
     * operator "0." is appended, and after a digit "." is appended. After a parenthesis, or when
     * dotUsed is already set, nothing changes.
     */
    private boolean addDot(){
        boolean result = false;
        int size = textViewInputNumbers.getText().length();
        if(size==0){
            textViewInputNumbers.setText("0.");
            dotUsed = true;
            return true;
        }
        if(!dotUsed) {
            String lastChar = ""+textViewInputNumbers.getText().charAt(textViewInputNumbers.getText().length()-1);
            int lastCharType = defineLastCharacter(lastChar);
            if(lastCharType==IS_OPERAND){
                textViewInputNumbers.setText(textViewInputNumbers.getText() + "0.");
                dotUsed = true;
                return true;
            }
            if(lastCharType==IS_NUMBER){
                textViewInputNumbers.setText(textViewInputNumbers.getText() + ".");
                dotUsed = true;
                return true;
            }
        }
        return result;
    }
    /**
     * Decides between "(" and ")" from the last character and the open depth. With open brackets,
     * a digit or ")" closes one, so "(5" becomes "(5)". An operator or "(" opens another. With no
     * open brackets, a "(" is opened, preceded by "x" unless an operator ends the display, so "5"
     * becomes "5x(".
     */
    private boolean addParenthesis() {
        boolean result = false;
        int size = textViewInputNumbers.getText().length();

        if(size==0){
            textViewInputNumbers.setText(textViewInputNumbers.getText() + "(");
            dotUsed = false;
            openParenthesis++;
            return true;
        }

        if(openParenthesis>0 && size>0) {
            String str = "" + textViewInputNumbers.getText().charAt(textViewInputNumbers.getText().length() - 1);
            int lastChar = defineLastCharacter(str);
            switch (lastChar) {
                case IS_NUMBER:
                    textViewInputNumbers.setText(textViewInputNumbers.getText() + ")");
                    dotUsed = false;
                    openParenthesis--;
                    break;
                case IS_OPERAND:
                    textViewInputNumbers.setText(textViewInputNumbers.getText() + "(");
                    dotUsed = false;
                    openParenthesis++;
                    break;
                case IS_OPEN_PARENTHESIS:
                    textViewInputNumbers.setText(textViewInputNumbers.getText() + "(");
                    dotUsed = false;
                    openParenthesis++;
                    break;
                case IS_CLOSE_PARENTHESIS:
                    textViewInputNumbers.setText(textViewInputNumbers.getText() + ")");
                    dotUsed = false;
                    openParenthesis--;
                    break;
                default:
                    return result;
            }
            result = true;
        }else if (openParenthesis==0 && size > 0){
            String str = "" + textViewInputNumbers.getText().charAt(textViewInputNumbers.getText().length() - 1);
            int lastCharType = defineLastCharacter(str);
            if(lastCharType==IS_OPERAND){
                textViewInputNumbers.setText(textViewInputNumbers.getText() + "(");
                dotUsed = false;
                openParenthesis++;
                return true;
            } else {
                textViewInputNumbers.setText(textViewInputNumbers.getText() + "x(");
                dotUsed = false;
                openParenthesis++;
                return true;
            }
        }
        return result;
    }

    /**
     * Evaluates the display and writes back the result. Right after a previous "=", the saved tail
     * is appended to repeat the last operation. For example, after "5+3" shows "8", pressing "="
     * again evaluates "8+3" and shows "11". Otherwise the tail of this expression is recorded
     * first.
     */
    private void calculate(String str) {
        String result;
        try {
            String expression = str;
            if(equalClicked){
                expression = str + lastExpression;
            }else {
                saveLastExpression(str);
            }
            if (scriptEngine == null) {
                // Interpreted: Android runs no bytecode that is made at run time.
                scriptEngine = new RhinoScriptEngineFactory().getScriptEngine();
                scriptEngine.put(RhinoScriptEngine.OPTIMIZATION_LEVEL, -1);
            }
            // Rewrites the display into script syntax: "%" becomes "/100", "x" becomes "*", and
            // any non-ASCII character, that is the division sign, becomes "/". So "50%x2"
            // evaluates as "50/100*2" and gives 1.
            String output = scriptEngine.eval(expression.replaceAll("%","/100").replaceAll("x","*").replaceAll("[^\\x00-\\x7F]","/")).toString();
            // A division by zero gives Infinity, which BigDecimal cannot hold.
            result = output.endsWith("Infinity") ? "Infinity" : new BigDecimal(output).setScale(8, BigDecimal.ROUND_HALF_UP).toPlainString();
            // Set only after a successful evaluation, so a "Wrong Format" entry does not arm the
            // repeat behaviour.
            equalClicked = true;
        }catch (Exception e){
            Toast.makeText(getApplicationContext(),"Wrong Format",Toast.LENGTH_SHORT).show();
            return;
        }
        // Both "Infinity" and "-Infinity" end in "Infinity". The display is reset to the input
        // instead of showing the result.
        if (result.equals("Infinity")) {
            Toast.makeText(getApplicationContext(), "Division by zero is not allowed", Toast.LENGTH_SHORT).show();
            textViewInputNumbers.setText(str);
        } else if (result.contains(".")) {
            String finalNumber = result.replaceAll("\\.?0*$", "");
            textViewInputNumbers.setText(finalNumber);
        }
    }

    /**
     * Records the final operator and its operand for the repeat feature. "5+3" gives "+3" and
     * "2x(1+1)" gives "x(1+1)". A plain number such as "12", with no operator before it, gives "".
     * The string must be non-empty. A single character leaves lastExpression unchanged.
     */
    private void saveLastExpression(String str){
        String lastChar = ""+str.charAt(str.length()-1);
        if(str.length()>1){
            // This local counter shadows the field. It starts at 1 for the closing bracket already
            // taken and reaches 0 at the matching "(", after which the next operator ends the
            // scan.
            int openParenthesis = 1;
            if(lastChar.equals(")")){
                lastExpression = ")";
                for(int i=str.length()-2; i>=0; i--){
                    if(openParenthesis>0) {
                        String tmp = "" + str.charAt(i);
                        if (tmp.equals(")")) {
                            openParenthesis++;
                        } else if (tmp.equals("(")) {
                            openParenthesis--;
                        }
                        lastExpression = tmp + lastExpression;
                    } else if(defineLastCharacter(""+str.charAt(i))==IS_OPERAND){
                        lastExpression = str.charAt(i) + lastExpression;
                        return;
                    }else {
                        lastExpression = "";
                    }
                }
            } else if(defineLastCharacter(""+lastChar)==IS_NUMBER){
                lastExpression = lastChar;
                for(int i=str.length()-2; i>=0; i--){
                    String tmp = ""+str.charAt(i);
                    if(defineLastCharacter(tmp)==IS_NUMBER || defineLastCharacter(tmp)==IS_DOT){
                        lastExpression = tmp + lastExpression;
                    } else if(defineLastCharacter(tmp)==IS_OPERAND){
                        lastExpression = tmp + lastExpression;
                        return;
                    }
                    if(i==0) {
                        lastExpression = "";
                    }
                }
            }
        }
    }
    /**
     * Classifies one character. Integer.parseInt accepts a single digit but throws for "+" or "-"
     * on their own, so the catch branch sorts out the operators, brackets and point. Anything
     * else, such as an empty string or a letter, yields EXCEPTION.
     */
    private int defineLastCharacter(String str){
        try {
            Integer.parseInt(str);
            return IS_NUMBER;
        } catch (NumberFormatException e){
            if(str.equals("+") || str.equals("-") || str.equals("x") ||  str.equals("\u00f7") || str.equals("%")){
                return IS_OPERAND;
            } else if(str.equals("(")){
                return IS_OPEN_PARENTHESIS;
            } else if(str.equals(")")){
                return IS_CLOSE_PARENTHESIS;
            } else if(str.equals(".")){
                return IS_DOT;
            }
            return EXCEPTION;
        }
    }
    /**
     * Backspace for the PIN pad: removes the last digit and refreshes the dots. It does nothing
     * when no digit has been entered.
     */
    @OnClick(R.id.btn_clear)
    public void onClear() {
        if (codeString.length() > 0) {
            codeString = removeLastChar(codeString);
            setDotImagesState();
            return;
        }
    }

    ///////////////OnClick//////////////
    @OnClick({R.id.ivBack, R.id.fingerprint, R.id.btnRecoverPassword})
    public void onClick(View view) {
        int viewId = view.getId();
        switch (viewId) {
            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.btnRecoverPassword:
                recoverPassword();
                break;

            case R.id.fingerprint:
                fingerprintShow();
                break;
        }
    }
    /**
     * Stores RECOVER_PIN as the setting type before opening the security question, so the screens
     * that follow show the "Recover" titles. Without recovery data set, it only shows a message.
     */
    private void recoverPassword() {
        if (AppPreferences.isRecoverySet(mCurrentActivity)) {
            AppPreferences.setPinSettingType(mCurrentActivity, "RECOVER_PIN");
            Intent intent = new Intent(mCurrentActivity, SecurityQuestionActivity.class);
            intent.putExtra("recovery_flag", "recover");
            startActivity(intent);
        } else {
            AppUtils.showSnackBarFailed(mCurrentActivity, "Recovery not set", btnRecoverPassword);
        }
    }
    /**
     * Sets the labels and visible layouts for the current pinFlag. The setting type adds a
     * "Change" or "Recover" title bar and hides it for first creation. Pattern modes hide pin_lay
     * and show pattern_Lay. An unrecognised flag changes nothing.
     */
    private void setHeadingText() {
        if (pinFlag.equalsIgnoreCase("create_password")) {
            if (pinSettingType.equalsIgnoreCase("CHANGE_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Change Password");

            } else if (pinSettingType.equalsIgnoreCase("RECOVER_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Recover Password");

            } else if (pinSettingType.equalsIgnoreCase("create_password")) {

                titleBar.setVisibility(View.GONE);
            }

            // The "4 digits" wording matches MAX_LENGTH, the length every comparison uses.
            profile_name.setText("CREATE PIN (4 digits)");
            headerTv.setVisibility(View.VISIBLE);
            howitworksBtn.setVisibility(View.VISIBLE);
            headerTv.setText("Enter 4-digit new pin code\n" + " and press = button");
            btnRecoverPassword.setVisibility(View.GONE);
            recoverPassword.setVisibility(View.GONE);

        } else if (pinFlag.equalsIgnoreCase("re_enter_pin")) {
            if (pinSettingType.equalsIgnoreCase("CHANGE_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Change Password");

            } else if (pinSettingType.equalsIgnoreCase("RECOVER_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Recover Password");

            } else if (pinSettingType.equalsIgnoreCase("create_password")) {

                titleBar.setVisibility(View.GONE);
            }
            profile_name.setText("RE ENTER PIN");
            headerTv.setVisibility(View.VISIBLE);
            howitworksBtn.setVisibility(View.VISIBLE);
            headerTv.setText("Confirm 4-digit new pin code\n and press = button");
            btnRecoverPassword.setVisibility(View.GONE);
            recoverPassword.setVisibility(View.GONE);

        } else if (pinFlag.equalsIgnoreCase("enter_previous_pin")) {
            if (pinSettingType.equalsIgnoreCase("CHANGE_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Change Password");

            } else if (pinSettingType.equalsIgnoreCase("RECOVER_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Recover Password");

            } else if (pinSettingType.equalsIgnoreCase("create_password")) {

                titleBar.setVisibility(View.GONE);
            }
            profile_name.setText("ENTER PREVIOUS PIN");
            headerTv.setVisibility(View.VISIBLE);
            headerTv.setText("Enter Current Pin Code");
            howitworksBtn.setVisibility(View.VISIBLE);
            btnRecoverPassword.setVisibility(View.VISIBLE);

        } else if (pinFlag.equalsIgnoreCase("log_in")) {
            profile_name.setText("ENTER PIN");
            headerTv.setVisibility(View.GONE);
            howitworksBtn.setVisibility(View.GONE);
            btnRecoverPassword.setVisibility(View.VISIBLE);
            recoverPassword.setVisibility(View.VISIBLE);


        } else if (pinFlag.equalsIgnoreCase("draw_pattern")) {
            if (pinSettingType.equalsIgnoreCase("CHANGE_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Change Pattern");

            } else if (pinSettingType.equalsIgnoreCase("RECOVER_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Recover Pattern");

            } else if (pinSettingType.equalsIgnoreCase("create_password")) {
                titleBar.setVisibility(View.GONE);
            }
            profile_name.setText("DRAW PATTERN");
            btnRecoverPassword.setVisibility(View.VISIBLE);
            forgetTv.setText("Forgot Pattern");
            pin_lay.setVisibility(View.GONE);
            pattern_Lay.setVisibility(View.VISIBLE);
        } else if (pinFlag.equalsIgnoreCase("draw_previous_pattern")) {
            if (pinSettingType.equalsIgnoreCase("CHANGE_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Change Pattern");

            } else if (pinSettingType.equalsIgnoreCase("RECOVER_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Recover Pattern");

            } else if (pinSettingType.equalsIgnoreCase("create_password")) {
                titleBar.setVisibility(View.GONE);
            }
            profile_name.setText("DRAW PREVIOUS PATTERN");
            btnRecoverPassword.setVisibility(View.VISIBLE);
            forgetTv.setText("Forgot Pattern");
            pin_lay.setVisibility(View.GONE);
            pattern_Lay.setVisibility(View.VISIBLE);

        } else if (pinFlag.equalsIgnoreCase("draw_new_pattern")) {
            if (pinSettingType.equalsIgnoreCase("CHANGE_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Change Pattern");

            } else if (pinSettingType.equalsIgnoreCase("RECOVER_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Recover Pattern");

            } else if (pinSettingType.equalsIgnoreCase("create_password")) {
                titleBar.setVisibility(View.GONE);
            }
            profile_name.setText("DRAW NEW PATTERN");
            btnRecoverPassword.setVisibility(View.GONE);
            pin_lay.setVisibility(View.GONE);
            pattern_Lay.setVisibility(View.VISIBLE);

        } else if (pinFlag.equalsIgnoreCase("confirm_pattern")) {
            if (pinSettingType.equalsIgnoreCase("CHANGE_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Change Pattern");

            } else if (pinSettingType.equalsIgnoreCase("RECOVER_PIN")) {
                titleBar.setVisibility(View.VISIBLE);
                labelTv.setText("Recover Pattern");

            } else if (pinSettingType.equalsIgnoreCase("create_password")) {
                titleBar.setVisibility(View.GONE);
            }
            profile_name.setText("CONFIRM PATTERN");
            btnRecoverPassword.setVisibility(View.GONE);
            pin_lay.setVisibility(View.GONE);
            pattern_Lay.setVisibility(View.VISIBLE);

        }

    }

    ///////////////OnClick//////////////
    @OnClick({R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9})
    public void onClick(Button button) {


        int viewId = button.getId();

        getStringCode(viewId);
        if (codeString.length() == MAX_LENGTH) {
            AppUtils.log_e(TAG, "Pin Complete");
            if(pinFlag!=null) {
                switch (pinFlag) {
                    case "create_password":
                        StackManager.startReEnterPinActivity(mCurrentActivity, codeString);
                        break;
                    case "enter_previous_pin":
                            if (AppPreferences.getPassword(mCurrentActivity).equalsIgnoreCase(codeString)) {
                                StackManager.startCreatePinActivity(mCurrentActivity, AppPreferences.getPinLengthTemp(mCurrentActivity));
                            } else {
                                codeString = "";
                                shakeAnimation();
                                AppUtils.showSnackBarFailed(mCurrentActivity, "Wrong Pin", button);
                            }
                            break;
                    case "re_enter_pin":
                        // On the pad, a confirmed PIN always continues to recovery setup. The
                        // calculator path checks for an existing security answer first.
                        if (getIntent().getStringExtra("temp_pin").equalsIgnoreCase(codeString)) {
                            AppPreferences.setPassword(mCurrentActivity, codeString);
                            AppUtils.showSnackBarFailed(mCurrentActivity, mCurrentActivity.getResources().getString(R.string.pin_created_successfully), button);
                            StackManager.startRecoveryActivity(mCurrentActivity);
                        } else {
                            codeString = "";
                            shakeAnimation();
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Pin Does not matches", button);
                        }
                        break;
                    case "log_in":
                        // Pad login. Reaching the failure threshold takes the photo and closes the
                        // screen.
                        if (AppPreferences.getPassword(mCurrentActivity).equalsIgnoreCase(codeString)) {
                            if (nextScreen == null) {
                                nextScreen = new Intent(mCurrentActivity, DashBoardScreen.class);
                            }
                            if (helper != null)
                                helper.stopFingerAuth();
                            startActivityMain(nextScreen);
                        } else {
                            codeString = "";
                            shakeAnimation();
                            wrongAttempts++;
                            if (wrongAttempts < AppPreferences.getSelfieAttempts()) {
                                AppUtils.showSnackBarFailed(mCurrentActivity, "Wrong Pin", button);
                            } else {
                                takeIntruderSelfie();
                                AppUtils.showSnackBarFailed(mCurrentActivity, "Wrong Pin", button);
                                finish();
                            }
                        }
                        break;
                }
            }
        } else {
            // Modes that don't clear codeString at four digits, such as create_password or a
            // match, leave it at 4. The next tap makes it 5 and restarts entry with that digit:
            // "1234" then "5" gives "5".
            if (codeString.length() > MAX_LENGTH) {
                codeString = "";
                getStringCode(viewId);
            }
        }
        setDotImagesState();
    }


    /**
     * Shakes the dot row to signal a rejected PIN. It needs the dot_layout view from the PIN
     * layout.
     */
    private void shakeAnimation() {
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake_anim);
        View v = findViewById(R.id.dot_layout);
        v.startAnimation(shake);

    }


    /**
     * Maps a pad button id to its digit and appends it. Any other id leaves codeString unchanged.
     */
    private void getStringCode(int viewId) {
        switch (viewId) {
            case R.id.btn0:
                codeString = codeString + "0";
                return;
            case R.id.btn1:
                codeString = codeString + "1";
                return;
            case R.id.btn2:
                codeString = codeString + "2";
                return;
            case R.id.btn3:
                codeString = codeString + "3";
                return;
            case R.id.btn4:
                codeString = codeString + "4";
                return;
            case R.id.btn5:
                codeString = codeString + "5";
                return;
            case R.id.btn6:
                codeString = codeString + "6";
                return;
            case R.id.btn7:
                codeString = codeString + "7";
                return;
            case R.id.btn8:
                codeString = codeString + "8";
                return;
            case R.id.btn9:
                codeString = codeString + "9";
                return;
            default:
                return;
        }


    }


    /**
     * Fills the first codeString.length() dots and empties the rest. "12" shows two filled and two
     * empty. With more than four digits, all four appear filled.
     */
    private void setDotImagesState() {
        for (int i = 0; i < dots.size(); i++) {
            if (i >= codeString.length()) {
                dots.get(i).setBackgroundResource(R.drawable.dot_empty);
            } else {
                dots.get(i).setBackgroundResource(R.drawable.dot_filled);
            }
        }
    }

    /**
     * Returns null or an empty string unchanged. Otherwise it drops the final character.
     */
    private String removeLastChar(String s) {
        return (s == null || s.length() == 0) ? s : s.substring(0, s.length() - 1);
    }


    /**
     * Set only when fingerprint auth actually starts. The success, login and lifecycle paths stop
     * it through the null checks.
     */
    private FingerprintHandler helper;

    /**
     * Fingerprint For Login
     */

    protected void generateKey() {
        // Any failure here is only logged. The steps that follow still run with whatever was
        // obtained.
        try {
            keyStore = KeyStore.getInstance("AndroidKeyStore");
        } catch (Exception e) {
            Log.e(TAG, "Some Exception occurred " + e.getMessage());

        }
        KeyGenerator keyGenerator = null;
        try {
            keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
        } catch (NoSuchAlgorithmException | NoSuchProviderException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

        try {
            // An AndroidKeyStore instance must be loaded, with a null parameter, before it is
            // used.
            keyStore.load(null);
            if (keyGenerator != null) {
                // Creates or replaces the AES key under KEY_NAME with CBC and PKCS7 padding.
                // Because user authentication is required, the key can be used only through an
                // authenticated operation such as the fingerprint CryptoObject. This runs on every
                // fingerprintShow.
                keyGenerator.init(new KeyGenParameterSpec.Builder(KEY_NAME, KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT).setBlockModes(KeyProperties.BLOCK_MODE_CBC).setUserAuthenticationRequired(true).setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7).build());
                keyGenerator.generateKey();
            }
        } catch (NoSuchAlgorithmException | InvalidAlgorithmParameterException | CertificateException | IOException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }

    }

    /**
     * Builds a cipher whose algorithm, mode and padding match the generated key, and initialises
     * it for encryption with that key. Any failure returns false, and fingerprintShow then does
     * not start authentication.
     */
    public boolean cipherInit() {
        try {
            cipher = Cipher.getInstance(
                    KeyProperties.KEY_ALGORITHM_AES + "/"
                            + KeyProperties.BLOCK_MODE_CBC + "/"
                            + KeyProperties.ENCRYPTION_PADDING_PKCS7);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return false;
        }

        try {
            keyStore.load(null);
            // Keys in the Android Keystore carry no password, hence the null argument.
            SecretKey key = (SecretKey) keyStore.getKey(KEY_NAME, null);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fingerprint listening restarts on every resume and is stopped in onStop, so it runs only
        // while the screen is visible.
        fingerprintShow();

    }

    private void fingerprintShow() {
        // Only the two login modes use the fingerprint. Setup and change flows always hide the
        // icon.
        if (pinFlag.equalsIgnoreCase("log_in") || pinFlag.equalsIgnoreCase("draw_pattern")) {
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            // Each failed check hides the icon or clears the stored "fingerprint enabled"
            // preference. A cleared preference means later resumes skip setup until it is enabled
            // again.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE);
                if (fingerprintManager == null) {
                    fingerprint.setVisibility(View.GONE);
                    AppPreferences.saveisFingerprintEnable(mCurrentActivity, false);
                } else if (!fingerprintManager.isHardwareDetected()) {
                    fingerprint.setVisibility(View.GONE);
                    AppPreferences.saveisFingerprintEnable(mCurrentActivity, false);
                } else {
                    fingerprint.setVisibility(View.VISIBLE);

                    if (AppPreferences.getisFingerprintEnable(mCurrentActivity)) {

                        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Permission Not Granted", fingerprint);
                            AppPreferences.saveisFingerprintEnable(mCurrentActivity, false);
                        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Register at least one fingerprint in settings", fingerprint);
                            AppPreferences.saveisFingerprintEnable(mCurrentActivity, false);
                        } else if (!keyguardManager.isKeyguardSecure()) {
                            AppUtils.showSnackBarFailed(mCurrentActivity, "Lock Screen security not enabled in settings", fingerprint);
                            AppPreferences.saveisFingerprintEnable(mCurrentActivity, false);
                        } else {
                            generateKey();

                            if (cipherInit()) {
                                try {

                                    // Ties the authentication to the keystore-backed cipher, so
                                    // the result is bound to the key that requires the user to
                                    // authenticate.
                                    FingerprintManager.CryptoObject cryptoObject = new FingerprintManager.CryptoObject(cipher);
                                    helper = new FingerprintHandler(mCurrentActivity, this);
                                    helper.startAuth(fingerprintManager, cryptoObject);
                                } catch (Exception e) {
                                    Log.d("Ex", e.toString());
                                }
                            }
                        }
                    } else {
                        fingerprint.setVisibility(View.GONE);
                    }
                }
            } else {
                fingerprint.setVisibility(View.GONE);
            }
        } else {
            fingerprint.setVisibility(View.GONE);
        }
    }

    @Override

    public void OnCompleted(int flag, String msg, boolean success) {
        // A recognised fingerprint follows the same path as a correct PIN, including the
        // DashBoardScreen fallback.
        if (success) {
            if (nextScreen == null) {
                nextScreen = new Intent(mCurrentActivity, DashBoardScreen.class);
            }
            if (helper != null)
                helper.stopFingerAuth();
            AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
            startActivityMain(nextScreen);

        } else {
            // Canceled callbacks are not counted. Every other failure adds to the shared attempt
            // counter and, at the threshold, photographs and closes the screen.
            if (flag != FingerprintManager.FINGERPRINT_ERROR_CANCELED) {
                wrongAttempts++;
                if (wrongAttempts < AppPreferences.getSelfieAttempts()) {
                    AppUtils.showSnackBarFailed(mCurrentActivity, "Fingerprint doesn't match", fingerprint);
                } else {
                    takeIntruderSelfie();
                    AppUtils.showSnackBarFailed(mCurrentActivity, "Too many Wrong Atempts", fingerprint);
                    finish();
                }
            } else {
                helper.stopFingerAuth();
            }

        }
    }

    @Override

    protected void onDestroy() {
        // The counter is an instance field, so a new instance starts at 0 regardless. Stopping
        // auth here covers a destroy that wasn't preceded by onStop's call.
        wrongAttempts = 0;
        if (helper != null)
            helper.stopFingerAuth();
        super.onDestroy();
    }

    @Override

    protected void onStop() {
        // Stops the sensor listening when the screen is hidden. onResume starts it again.
        super.onStop();
        if (helper != null)
            helper.stopFingerAuth();
    }

    /**
     * Takes an intruder photo only when the feature is enabled and camera permission is held. It
     * is throttled to one per 30 seconds after the stored last-photo time: a failure 20 s after
     * the last photo takes none, one at 31 s does.
     */
    private void takeIntruderSelfie() {
        if (AppPreferences.isIntruderSelfieEnabled()) {
            if (AppUtils.hasCameraPermission()) {
                long diff;
                long lastSelfieTime = AppPreferences.getLastSelfieTime();
                diff = System.currentTimeMillis() - lastSelfieTime;

                if (diff > 30000) {
                    cameraManager.takePhoto();
                }


            }
        }

    }

    /**
     * Created during field initialisation, on the thread that builds the activity. It posts the
     * long-press runnable.
     */
    Handler mHandler = new Handler();
    Runnable timeRunnable;
    Runnable mRunnable;

    /**
     * Treats holding the recovery icon for one second as a long press that opens the forgot menu.
     * Lifting earlier cancels the pending runnable. Returning true consumes every touch, so the
     * view gets no ordinary click.
     */
    private View.OnTouchListener buttonOnTouchListener = new View.OnTouchListener() {
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mHandler.postDelayed(timeRunnable, 1000);
                    break;
                case MotionEvent.ACTION_UP:
                    mHandler.removeCallbacks(timeRunnable);
                    break;
            }
            return true;
        }
    };

    /**
     * Popup anchored to the given view. Its only handled item opens password recovery.
     */
    public void showMenu(View v) {
        PopupMenu popup = new PopupMenu(mCurrentActivity, v);
        popup.inflate(R.menu.forgot_menu);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.forgetBtn:
                        recoverPassword();
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Common exit after a successful unlock. Premium users go straight to the target. Otherwise,
     * when isPremiumHelp is set, the subscription screen replaces the target, and else the target
     * opens. Every branch finishes this screen.
     */
    public void startActivityMain(Intent i) {
        AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
        if (AppPreferences.isPremium(mCurrentActivity)) {
            startActivity(i);
            mCurrentActivity.finish();
        } else if (AppPreferences.isPremiumHelp(mCurrentActivity)) {
            StackManager.startSubscriptionActivity(mCurrentActivity, true);
            mCurrentActivity.finish();
        } else {
            startActivity(i);
            mCurrentActivity.finish();
        }
    }
    @Override
    public void onBackPressed() {
        Intent startHome = new Intent(Intent.ACTION_MAIN);
        startHome.addCategory(Intent.CATEGORY_HOME);
        startHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(startHome);
    }
}

/*
 * Runs one screen in three modes chosen by the "recovery_flag" string extra. With no extra it sets
 * up a first security question and answer; with "recover" it checks a typed answer against the
 * stored one before letting the user set a new lock; with "RESET" it replaces the stored question
 * and answer. onCreate picks the theme, binds views, fills the spinner from the securityquestions
 * array and shows or hides views for the mode. setRecovery, reached from the button, repeats the
 * same three-way check on the flag and reads or writes AppPreferences. The flag is read once into
 * recoveryFlag, so both methods see the same mode.
 */
package com.lannelix.hidephotos.screens;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.StackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

public class SecurityQuestionActivity extends AppCompatActivity {

    @BindView(R.id.spinnerLay)
    FrameLayout spinnerLay;
    @BindView(R.id.etSecurityAnswer)
    EditText etSecurityAnswer;
    @BindView(R.id.btnSetRecovery)
    Button btnSetRecovery;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    @BindView(R.id.selecNewQuestion)
    TextView selecNewQuestion;
    @BindView(R.id.oldQuestionTv)
    TextView oldQuestionTv;
    @BindView(R.id.titleTv)
    TextView titleTv;
    @BindView(R.id.subTitleTv)
    TextView subTitleTv;
    @BindView(R.id.labelTv)
    TextView labelTv;
    @BindView(R.id.spinnerSecurityQuestions)
    Spinner spinnerSecurityQuestions;

    /**
     * Always this activity; passed wherever the preference and navigation helpers need a Context.
     */
    private SecurityQuestionActivity mCurrentActivity;
    private String recoveryFlag;
    private ArrayAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme has to be set before setContentView for the inflated layout to use it, and it
        // follows the process-wide night mode that the settings screen toggles.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            setTheme(R.style.DarkTheme);
        } else {
            setTheme(R.style.LightTheme);
        }
        setContentView(R.layout.activity_security_question);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        ButterKnife.bind(this);

        mCurrentActivity = this;

        recoveryFlag = getIntent().getStringExtra("recovery_flag");

        etSecurityAnswer.requestFocus();
        String[] securityQuestions = getResources().getStringArray(R.array.securityquestions);

        adapter = new ArrayAdapter(this, R.layout.multiline_spinner_dropdown_item, securityQuestions);
        spinnerSecurityQuestions.setAdapter(adapter);
        // The null check must come first, because calling equalsIgnoreCase on a missing extra
        // would throw.
        if (recoveryFlag == null) {
            spinnerLay.setVisibility(View.VISIBLE);
            tvQuestion.setVisibility(View.GONE);
            titleTv.setVisibility(View.VISIBLE);
            subTitleTv.setVisibility(View.VISIBLE);
            oldQuestionTv.setVisibility(View.GONE);
            selecNewQuestion.setVisibility(View.VISIBLE);
            labelTv.setText("Set Security Question");
            titleTv.setText("Setup Password Recovery");
            subTitleTv.setText("please answer the security question which will be used for password recovery.");
        } else if (recoveryFlag.equalsIgnoreCase("recover")) {
            spinnerLay.setVisibility(View.GONE);
            tvQuestion.setText(AppPreferences.getSecurityQuestion(mCurrentActivity));
            tvQuestion.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.VISIBLE);
            subTitleTv.setVisibility(View.VISIBLE);
            oldQuestionTv.setVisibility(View.GONE);
            selecNewQuestion.setVisibility(View.GONE);
            labelTv.setText("Password Recovery");
            titleTv.setText("Recover your password");
            subTitleTv.setText("If you want to recover your password please enter the answer of security question you have set while creating password.");
        } else if (recoveryFlag.equalsIgnoreCase("RESET")) {
            spinnerLay.setVisibility(View.VISIBLE);
            tvQuestion.setText(AppPreferences.getSecurityQuestion(mCurrentActivity));
            tvQuestion.setVisibility(View.VISIBLE);
            titleTv.setVisibility(View.GONE);
            subTitleTv.setVisibility(View.GONE);
            oldQuestionTv.setVisibility(View.VISIBLE);
            selecNewQuestion.setVisibility(View.VISIBLE);
            labelTv.setText("Reset your Security question");
        }

    }

    /**
     * One handler for three views; the binding class forwards taps on each of them here.
     */
    @OnClick({R.id.btnSetRecovery, R.id.ivBack, R.id.recoverPassword})
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnSetRecovery:

                setRecovery();

                break;

            case R.id.ivBack:

                onBackPressed();

                break;

            case R.id.recoverPassword:

                // The dialog is shown over this screen; the activity is not finished.
                Dialogs.INSTANCE.showRecoverPasswordDialog(mCurrentActivity);

                break;

        }
    }

    /**
     * Setup and reset save the spinner's choice and the typed answer; recover compares the typed
     * answer with the stored one ignoring case, so "Blue" matches a stored "blue".
     */
    public void setRecovery() {
        if (recoveryFlag == null) {
            String question = spinnerSecurityQuestions.getSelectedItem().toString();
            String answer = etSecurityAnswer.getText().toString();
            // Question, answer and the recovery flag are all written before navigating, so the
            // next screen already sees recovery as set up.
            if (!question.equalsIgnoreCase("") && !answer.equalsIgnoreCase("")) {
                AppPreferences.setSecurityQuestion(mCurrentActivity, question);
                AppPreferences.setSecurityAnswer(mCurrentActivity, answer);
                AppPreferences.setRecovery(mCurrentActivity, true);
                AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
                // A user with no signed-in Google account is sent to connect Drive first;
                // otherwise setup goes straight to the dashboard.
                if (GoogleSignIn.getLastSignedInAccount(this) == null)
                    StackManager.startConnectGoogleDriveActivity(mCurrentActivity);
                else
                    StackManager.startDashBoardActivity(mCurrentActivity);
            } else if (question.equalsIgnoreCase("") || answer.equalsIgnoreCase("")) {
                etSecurityAnswer.setError("Fill all fields");
            }
        } else if (recoveryFlag.equalsIgnoreCase("recover")) {
            if (etSecurityAnswer.getText().toString().equalsIgnoreCase(AppPreferences.getSecurityAnswer(mCurrentActivity))) {
                // Any lock type other than "Pattern", compared ignoring case, including a
                // calculator lock, leads to the PIN creation screen with 4 passed to it.
                String lockType = AppPreferences.getLockType(mCurrentActivity);
                if (lockType.equalsIgnoreCase("Pattern")) {
                    StackManager.startDrawNewPatternActivity(mCurrentActivity);
                } else {
                    StackManager.startCreatePinActivity(mCurrentActivity, 4);
                }
            } else {
                // A wrong answer keeps the user on this screen with an error on the field, so it
                // can be retried.
                etSecurityAnswer.setError("Wrong Answer");
            }
        } else if (recoveryFlag.equalsIgnoreCase("RESET")) {
            String question = spinnerSecurityQuestions.getSelectedItem().toString();
            String answer = etSecurityAnswer.getText().toString();
            // With both values present the pair is saved and the activity finishes, returning to
            // the screen below; with either empty nothing is saved and the screen stays as it is.
            if (!question.equalsIgnoreCase("") && !answer.equalsIgnoreCase("")) {
                AppPreferences.setSecurityQuestion(mCurrentActivity, question);
                AppPreferences.setSecurityAnswer(mCurrentActivity, answer);
                AppPreferences.saveAppWentToBackground(mCurrentActivity, false);
                AppPreferences.setRecovery(mCurrentActivity, true);
                finish();
            }
        }
    }
}

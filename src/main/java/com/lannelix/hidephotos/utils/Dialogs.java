/*
 * Builds and shows the app's modal dialogs through one enum singleton that holds at most one
 * dialog at a time in mDialog. Each show method first calls dismissDialog, skips showing when the
 * activity is finishing, inflates a layout into a Dialog or BottomSheetDialog, binds text and
 * click listeners, then calls show. Caller-supplied listeners run inside the dialog, and most
 * built-in close buttons route back to dismissDialog. dismissDialog also stops the ad-loading
 * animation held in animatedVector. The rating dialog tracks its two-step progress in stage and
 * ends by calling StackManager.rateUs or by building a feedback email.
 */
package com.lannelix.hidephotos.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.File;

/**
 * A single-element enum, so every caller shares INSTANCE and with it the same mDialog, stage and
 * animation fields, whichever activity the dialog was built on.
 */
public enum Dialogs {
    INSTANCE;
    /**
     * Step of the custom rating dialog, 1 or 2. Each rating dialog starts at 1, as its layout does.
     */
    public int stage=1;
    public int rating=0;
    /**
     * The one dialog currently held. Each show method replaces it after dismissDialog, and only
     * dismissDialog sets it back to null.
     */
    private Dialog mDialog;
    /**
     * Set only by showVideoProgressDialog and kept after that dialog closes, which is why
     * dismissDialog checks isRunning before calling stop.
     */
    AnimatedVectorDrawableCompat animatedVector;

    /**
     * Both buttons call the caller's listeners directly and nothing here dismisses the dialog, so
     * closing it is left to those listeners.
     */
    public void showRateUsDialog(Activity activity, View.OnClickListener positiveCallback, View.OnClickListener negativeCallback){
        // Closing the previous dialog first keeps mDialog pointing at a single live dialog.
        dismissDialog();
        // For a finishing activity nothing is built, and mDialog stays null after the dismiss
        // above.
        if (activity.isFinishing())
            return;
        mDialog=new Dialog(activity, R.style.actionSheetTheme);
        mDialog.setContentView(R.layout.rateus_lay);
        mDialog.findViewById(R.id.btnNegative).setOnClickListener(negativeCallback);
        mDialog.findViewById(R.id.btnPositive).setOnClickListener(positiveCallback);

        mDialog.show();
    }
    /**
     * Can be called with nothing open: when mDialog is null, the dismiss call throws a
     * NullPointerException that the empty catch swallows, leaving the state unchanged.
     */
    public void dismissDialog() {
        try {
            // The animation is stopped only while a dialog is still showing; a dialog that is
            // already closed goes straight to dismiss.
            if (isShowing() && mDialog !=null ){
                if (animatedVector!=null)
                {
                    if (animatedVector.isRunning())
                        animatedVector.stop();
                }
            }
            mDialog.dismiss();
            // Clearing the reference makes isShowing report false and drops the hold on the
            // activity the dialog was built from.
            mDialog =null;
        } catch (Exception ignored) {}
    }
    public boolean isShowing(){
        return mDialog!=null &&mDialog.isShowing();
    }
    /**
     * Confirmation bottom sheet. The negative button only closes it, while the positive listener
     * comes from the caller and has to close the sheet itself if that is wanted.
     */
    public void showConfirmationDialog(Activity activity,String title, String message,
                                                    View.OnClickListener positiveCallback) {
        dismissDialog();
        if (activity.isFinishing())
            return;
        mDialog = new BottomSheetDialog(activity);
        mDialog.setContentView(R.layout.dialog_confirmation);
        // Back press and outside taps dismiss through the Dialog itself, so mDialog stays set,
        // with isShowing false, until the next dismissDialog.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(true);
        TextView tvTitle=mDialog.findViewById(R.id.tvTitle);
        TextView tvMessage=mDialog.findViewById(R.id.tvMessage);
        Button negativeButton=mDialog.findViewById(R.id.btnNegative);
        Button positiveButton=mDialog.findViewById(R.id.btnPositive);
        tvTitle.setText(title);
        tvMessage.setText(message);
        negativeButton.setOnClickListener((v)->dismissDialog());
        positiveButton.setOnClickListener(positiveCallback);
         mDialog.show();
    }
    /**
     * Unlike the other methods, this one builds the dialog even for a finishing activity and
     * checks isFinishing only just before show.
     */
    public void showIntruderDialog(Activity activity){
        dismissDialog();

        mDialog=new Dialog(activity, R.style.actionSheetTheme);
        mDialog.setContentView(R.layout.dialog_intruder);
        // Both the close and the go paths mark the selfie as viewed, so the flag is set whichever
        // way the user leaves.
        mDialog.findViewById(R.id.ivClose).setOnClickListener(v->{
            dismissDialog();
            AppPreferences.setLastSelfieViewed(true);
        });
        TextView tvTitle= mDialog.findViewById(R.id.tvTitle);
        TextView tvTime=mDialog.findViewById(R.id.tvTime);
        ImageView ivImage=mDialog.findViewById(R.id.ivIntruder);
        ImageView ivGo=mDialog.findViewById(R.id.ivGo);

        // The file name is the stored selfie time followed by .jpg under INTRUDER_PATH. If that
        // file is missing, the image view keeps its layout default.
        File file=new File(Constants.INTRUDER_PATH+"/"+AppPreferences.getLastSelfieTime()+".jpg");
        if (file.exists()){
            Glide.with(activity).asBitmap().load(file.getPath()).into(ivImage);
        }
        tvTitle.setText("someone want to see your\nPhotoVault");
        // The same stored time is shown with a 12-hour clock and an AM/PM marker, as the hh and
        // aaa pattern letters give.
        tvTime.setText(AppUtils.formatDate(AppPreferences.getLastSelfieTime(),"yyyy/MM/dd hh:mm aaa"));
        ivGo.setOnClickListener(v -> {
            AppPreferences.setLastSelfieViewed(true);
            // The dialog is dismissed before the activity starts, so it is not left attached to
            // the screen being covered.
            dismissDialog();
            StackManager.startIntruderActivity(activity);
        });
        if (!activity.isFinishing()){
            mDialog.show();
        }

    }
    /**
     * A non-cancelable dialog with caller text and no buttons, so only dismissDialog or another
     * show call closes it.
     */
    public void showPerformingActionDialog(Activity activity, String title, String message) {
        dismissDialog();
        if (activity.isFinishing()){
            return;
        }
        mDialog =new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.loading_dialog_layout);
        // Spans the full window width, with height following the content.
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView title_txt=mDialog.findViewById(R.id.title);
        TextView msg_txt=mDialog.findViewById(R.id.message);
        title_txt.setText(title);
        msg_txt.setText(message);
        mDialog.show();
    }
    /**
     * The cancel button is hidden and back press is disabled, so OK is the only way out; it closes
     * the dialog before opening the dashboard.
     */
    public void showPurchaseSuccessfulDialog(Activity activity) {
        dismissDialog();
        if (activity.isFinishing()){
            return;
        }
        mDialog =new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.premium_done_dialog_layout);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView okBtn=mDialog.findViewById(R.id.okBtn);
        TextView cancelBtn=mDialog.findViewById(R.id.cancelBtn);
        cancelBtn.setVisibility(View.GONE);
        okBtn.setOnClickListener(v->{
           dismissDialog();
            StackManager.startDashBoardActivity(activity);

        });
        mDialog.show();
    }
    /**
     * OK only closes this help dialog, and Glide loads the GIF with the activity as its lifecycle
     * owner.
     */
    public void showCalculatorHelpDialog(Activity activity) {
        dismissDialog();
        if (activity.isFinishing()){
            dismissDialog();
            return;
        }
        mDialog =new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.cal_login_help_lay);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView okBtn=mDialog.findViewById(R.id.okBtn);
        ImageView calHelp_iv=mDialog.findViewById(R.id.calHelpIV);
        Glide.with(activity).asGif().load(R.drawable.cal_help).into(calHelp_iv);
        okBtn.setOnClickListener((v)->{
            dismissDialog();
        });
        mDialog.show();
    }

    /**
     * Uses the same layout as the one-argument version, but OK runs the caller's listener instead
     * of closing, and Glide is bound to the application context.
     */
    public void showCalculatorHelpDialog(Activity activity, View.OnClickListener positiveCallback) {
        dismissDialog();
        if (activity.isFinishing()){
            return;
        }
        mDialog =new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.cal_login_help_lay);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.findViewById(R.id.okBtn).setOnClickListener(positiveCallback);
        ImageView calHelp_iv = mDialog.findViewById(R.id.calHelpIV);
        Glide.with(App.getInstance().getApplicationContext()).asGif().load(R.drawable.cal_help).into(calHelp_iv);
        mDialog.show();
    }
    /**
     * Reuses the help image view for the password-recovery GIF; OK closes the dialog.
     */
    public void showRecoverPasswordDialog(Activity activity) {
        dismissDialog();
        if (activity.isFinishing())
            return;
        mDialog =new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.recover_pass_dialog_lay);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView okBtn=mDialog.findViewById(R.id.okBtn);
        ImageView calHelp_iv=mDialog.findViewById(R.id.calHelpIV);
        Glide.with(App.getInstance().getApplicationContext()).asGif().load(R.drawable.recover_password).into(calHelp_iv);
        okBtn.setOnClickListener((v)-> dismissDialog());
        mDialog.show();
    }

    public void showVideoProgressDialog(Activity activity, View.OnClickListener positiveCallback) {
        dismissDialog();
        if (activity.isFinishing()){
            return;
        }
        mDialog =new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.video_ad_loading_dialog_layout);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // remaining_lim is the limit minus stored files minus images still uploading. For example,
        // a limit of 50 with 45 stored and 2 uploading gives 3, and the text then offers 4; the
        // result goes negative when the counts pass the limit.
        int totalFiles= AppPreferences.getTotalFiles(activity);
        int limit= AppPreferences.getLimit(activity);
        totalFiles+= Repository.INSTANCE.countUploadingImages(true);
        int remaining_lim=limit-totalFiles;

        TextView msg_txt = mDialog.findViewById(R.id.text);
        msg_txt.setText("Your remaining upload limit is "+remaining_lim +". Watch Ad to increase limit to "+(remaining_lim+1));

        ImageView loading_image_view = mDialog.findViewById(R.id.loading_anim_image);
        AppCompatButton watchVideoBtn = mDialog.findViewById(R.id.watchVideoBtn);
        AppCompatButton cancelBtn = mDialog.findViewById(R.id.cacenBtn);

        // create returns null if the drawable can't be inflated. ImageView accepts a null drawable
        // and start is guarded, and the field keeps the animation so dismissDialog can stop it.
        animatedVector = AnimatedVectorDrawableCompat.create(activity, R.drawable.video_ad_loading_anim);
        loading_image_view.setImageDrawable(animatedVector);
        if (animatedVector != null) {
            animatedVector.start();
        }
        watchVideoBtn.setOnClickListener(positiveCallback);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        mDialog.show();
    }
    /**
     * The limit is read from preferences when the dialog is shown, so it reflects any increase
     * saved before this call.
     */
    public void showRewardSuccessDialog(Activity activity) {
        dismissDialog();
        if (activity.isFinishing())
            return;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.reward_success_dialog_lay);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView successTv = mDialog.findViewById(R.id.successTv);
        AppCompatButton cancelBtn = mDialog.findViewById(R.id.cacenBtn);
        int limit=  AppPreferences.getLimit(activity);
        // The string concatenation matters because setText with a bare int would treat the value
        // as a resource id.
        successTv.setText(""+limit);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        mDialog.show();
    }

    /**
     * The purchase row opens the subscription screen but leaves this dialog open; only cancel
     * closes it.
     */
    public void showRewardFailedDialog(Activity activity, String msg) {
        dismissDialog();
        if (activity.isFinishing())
            return;
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.reward_failed_dialog_lay);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView failedTv = mDialog.findViewById(R.id.failedTv);
        LinearLayout purchaseBtn = mDialog.findViewById(R.id.purchaseBtn);
        AppCompatButton cancelBtn = mDialog.findViewById(R.id.cacenBtn);
        purchaseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StackManager.startSubscriptionActivity(activity,false);
            }
        });
        failedTv.setText(msg);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        mDialog.show();
    }
    /**
     * Two-step flow. Step 1 picks stars and the button reshapes the layout by rating; step 2
     * either calls rateUs or sends the feedback email, then saves the never-show flag and closes.
     */
    public void showCustomRatingDialog(Activity activity, View.OnClickListener closeCallback) {
        dismissDialog();
        if (activity.isFinishing())
            return;
        stage = 1;
        mDialog =new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setCancelable(false);
        mDialog.setContentView(R.layout.rate_us_dialog_lay);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView msgTV = mDialog.findViewById(R.id.msgTv);
        TextView stageTV = mDialog.findViewById(R.id.stageTv);
        TextView exitTV = mDialog.findViewById(R.id.exitApp);
        ImageView ratingIV = mDialog.findViewById(R.id.reactionIV);
        ImageView closeBtn = mDialog.findViewById(R.id.closeBtn);

        AppCompatRatingBar ratingBar = mDialog.findViewById(R.id.ratingbar);
        Button feedbackBtn = mDialog.findViewById(R.id.feedbackBtn);
        EditText feedbackET = mDialog.findViewById(R.id.feedbackET);

        // Closes without clearing mDialog; the next rating dialog starts again at stage 1.
        closeBtn.setOnClickListener((v)->{
            mDialog.dismiss();
        });

        // The exit text runs the caller's listener, which is left to handle dismissal.
        exitTV.setOnClickListener(closeCallback);

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean b) {
                // Only exact whole values from 1 to 5 change the face; 0 or any fractional rating
                // leaves the previous image.
                float rating = ratingBar.getRating();
                if (rating == 1.0f) {
                    ratingIV.setImageResource(R.drawable.ic_smile_one);
                } else if (rating == 2.0f) {
                    ratingIV.setImageResource(R.drawable.ic_smile_two);
                } else if (rating == 3.0f) {
                    ratingIV.setImageResource(R.drawable.ic_smile_three);
                } else if (rating == 4.0f) {
                    ratingIV.setImageResource(R.drawable.ic_smily_foure);
                } else if (rating == 5.0f) {
                    ratingIV.setImageResource(R.drawable.ic_smile_five);
                }
            }
        });
        // The first press moves to step 2 and reshapes the layout, and the second press acts. For
        // example, 4 stars leads to Rate Now, while 3 or fewer leads to the feedback box with
        // Submit.
        feedbackBtn.setOnClickListener((v)->{
            if (stage == 1) {
                stage = 2;
                stageTV.setText("(2/2)");
                if (ratingBar.getRating() > 3) {
                    feedbackBtn.setText("Rate Now");
                    // INVISIBLE keeps the bar's space in the layout, while GONE in the other
                    // branch collapses it.
                    ratingBar.setVisibility(View.INVISIBLE);
                    feedbackBtn.setVisibility(View.VISIBLE);
                    feedbackET.setVisibility(View.GONE);
                    msgTV.setText("We are glad you like our app, would you give us 5-star rating on PlayStore?");
                } else {
                    feedbackBtn.setText("Submit");
                    ratingBar.setVisibility(View.GONE);
                    feedbackBtn.setVisibility(View.VISIBLE);
                    feedbackET.setVisibility(View.VISIBLE);
                    msgTV.setText("We would love to hear your thoughts, suggestions, concerns or problems with anything so we can improve! ");

                }
            } else if (stage == 2) {
                // The rating is read again from the hidden bar, which the user can no longer
                // change, so step 2 follows the same branch step 1 chose.
                if (ratingBar.getRating() > 3) {
                    stage = 1;
                    AppPreferences.saveNeverShowRateUsLayout(activity);
                    StackManager.rateUs(activity);
                    // Dismisses directly, as closeBtn does, so mDialog stays set until the next
                    // dismissDialog.
                    mDialog.dismiss();
                } else {
                    // The never-show flag is saved on both branches before the dialog closes.
                    AppPreferences.saveNeverShowRateUsLayout(activity);
                    stage = 1;
                    feedbackEmail(activity, feedbackET.getText().toString());
                    mDialog.dismiss();
                }
            }
        });

        if (!activity.isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Opens a mailto view intent whose body is a fixed prompt line followed by the feedback. If no
     * app can handle it, startActivity throws and a short toast is shown instead.
     */
    public static void feedbackEmail(Context context, String feedback) {
        try {

            Intent emailIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    "mailto:" + "contact@mail.example"));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for LockX");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "Please explain here what issue you are facing" + "\n" + feedback);
            context.startActivity(emailIntent);

        } catch (Exception e) {
            Toast.makeText(context, "Activity not found.", Toast.LENGTH_SHORT).show();
        }
    }
}

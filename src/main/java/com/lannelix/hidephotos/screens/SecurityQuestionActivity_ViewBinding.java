/*
 * Connects the security question screen's layout to SecurityQuestionActivity. The constructor
 * looks up each required view under a root, stores ten of them in the activity's fields and
 * attaches listeners that forward taps on the set-recovery button, back icon and recover-password
 * link to the activity's onClick. Its own three view fields exist so unbind can remove those
 * listeners; unbind also nulls every activity field it set and refuses a second call.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class SecurityQuestionActivity_ViewBinding implements Unbinder {
  private SecurityQuestionActivity target;

  private View btnSetRecoveryView;

  private View ivBackView;

  private View recoverPasswordView;

  /**
   * Binds against the decor view, so setContentView must run first; the activity calls it before
   * ButterKnife.bind.
   */
  public SecurityQuestionActivity_ViewBinding(SecurityQuestionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SecurityQuestionActivity_ViewBinding(final SecurityQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.spinnerLay = Utils.findRequiredViewAsType(source, R.id.spinnerLay, "field 'spinnerLay'", FrameLayout.class);
    target.etSecurityAnswer = Utils.findRequiredViewAsType(source, R.id.etSecurityAnswer, "field 'etSecurityAnswer'", EditText.class);
    // The button is both a field and a click source, so it is found once, cast to Button,
    // remembered and then given its listener.
    view = Utils.findRequiredView(source, R.id.btnSetRecovery, "field 'btnSetRecovery' and method 'onClick'");
    target.btnSetRecovery = Utils.castView(view, R.id.btnSetRecovery, "field 'btnSetRecovery'", Button.class);
    btnSetRecoveryView = view;
    // The debouncing listener drops further taps on any debounced view until the main thread
    // re-enables it, so one double tap cannot run setRecovery twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These text views and the spinner are only assigned; a missing id or wrong type throws during
    // binding rather than when the activity first uses them.
    target.tvQuestion = Utils.findRequiredViewAsType(source, R.id.tvQuestion, "field 'tvQuestion'", TextView.class);
    target.selecNewQuestion = Utils.findRequiredViewAsType(source, R.id.selecNewQuestion, "field 'selecNewQuestion'", TextView.class);
    target.oldQuestionTv = Utils.findRequiredViewAsType(source, R.id.oldQuestionTv, "field 'oldQuestionTv'", TextView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.titleTv, "field 'titleTv'", TextView.class);
    target.subTitleTv = Utils.findRequiredViewAsType(source, R.id.subTitleTv, "field 'subTitleTv'", TextView.class);
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.labelTv, "field 'labelTv'", TextView.class);
    target.spinnerSecurityQuestions = Utils.findRequiredViewAsType(source, R.id.spinnerSecurityQuestions, "field 'spinnerSecurityQuestions'", Spinner.class);
    // The back icon and recover link have no activity field; only their listeners are attached and
    // tracked.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.recoverPassword, "method 'onClick'");
    recoverPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SecurityQuestionActivity target = this.target;
    // Clearing target before anything else means a second unbind throws instead of acting on
    // references already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spinnerLay = null;
    target.etSecurityAnswer = null;
    target.btnSetRecovery = null;
    target.tvQuestion = null;
    target.selecNewQuestion = null;
    target.oldQuestionTv = null;
    target.titleTv = null;
    target.subTitleTv = null;
    target.labelTv = null;
    target.spinnerSecurityQuestions = null;

    // Listeners are removed as well as the references, so the views no longer call back into the
    // released activity.
    btnSetRecoveryView.setOnClickListener(null);
    btnSetRecoveryView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    recoverPasswordView.setOnClickListener(null);
    recoverPasswordView = null;
  }
}

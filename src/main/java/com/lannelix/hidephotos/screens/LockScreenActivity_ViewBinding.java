/*
 * Connects LockScreenActivity's layout to its fields: the pattern and PIN layouts, the pattern
 * view, the labels, the recovery and fingerprint views, a list of keypad views and a list of four
 * dot images. Recovery, fingerprint, back and the ten digit buttons send clicks to the activity's
 * onClick, while the clear button calls onClear instead. Each of the fourteen click views is also
 * held in a field of this class, so unbind can remove its listener. The binding is one-shot:
 * unbind nulls every activity field it set, and a second call throws.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.utils.MaterialLockView;

public class LockScreenActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; while it is non-null the bindings are live.
   */
  private LockScreenActivity target;

  private View btnRecoverPassword;

  private View fingerprint;

  private View btn_clear;

  private View ivBack;

  private View btn0;

  private View btn1;

  private View btn2;

  private View btn3;

  private View btn4;

  private View btn5;

  private View btn6;

  private View btn7;

  private View btn8;

  private View btn9;

  /**
   * Uses the window's decor view as the root, so it works only after the activity has set its
   * content view.
   */
  public LockScreenActivity_ViewBinding(LockScreenActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Lookups run one after another, so a throw partway leaves earlier fields assigned and later
   * ones null.
   */
  public LockScreenActivity_ViewBinding(final LockScreenActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class, so
    // each field is non-null once the constructor returns.
    target.pattern_Lay = Utils.findRequiredViewAsType(source, R.id.pattern_lay, "field 'pattern_Lay'", RelativeLayout.class);
    target.pin_lay = Utils.findRequiredViewAsType(source, R.id.pin_lay, "field 'pin_lay'", RelativeLayout.class);
    target.patternView = Utils.findRequiredViewAsType(source, R.id.patternView, "field 'patternView'", MaterialLockView.class);
    target.headerTv = Utils.findRequiredViewAsType(source, R.id.headerTv, "field 'headerTv'", TextView.class);
    target.textViewInputNumbers = Utils.findRequiredViewAsType(source, R.id.textViewInputNumbers, "field 'textViewInputNumbers'", TextView.class);
    target.profile_name = Utils.findRequiredViewAsType(source, R.id.profile_name, "field 'profile_name'", TextView.class);
    // One lookup serves the field cast to LinearLayout, the kept reference and the listener, so
    // all three are the same view.
    view = Utils.findRequiredView(source, R.id.btnRecoverPassword, "field 'btnRecoverPassword' and method 'onClick'");
    target.btnRecoverPassword = Utils.castView(view, R.id.btnRecoverPassword, "field 'btnRecoverPassword'", LinearLayout.class);
    btnRecoverPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same pattern as above, with the fingerprint view cast to ImageView.
    view = Utils.findRequiredView(source, R.id.fingerprint, "field 'fingerprint' and method 'onClick'");
    target.fingerprint = Utils.castView(view, R.id.fingerprint, "field 'fingerprint'", ImageView.class);
    fingerprint = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.forgetTv = Utils.findRequiredViewAsType(source, R.id.forgetTv, "field 'forgetTv'", TextView.class);
    target.recoverPassword = Utils.findRequiredViewAsType(source, R.id.recoverPassword, "field 'recoverPassword'", ImageView.class);
    target.howitworksBtn = Utils.findRequiredViewAsType(source, R.id.howitworksBtn, "field 'howitworksBtn'", TextView.class);
    target.labelTv = Utils.findRequiredViewAsType(source, R.id.labelTv, "field 'labelTv'", TextView.class);
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", FrameLayout.class);
    // onClear takes no argument, so the handler does not learn which view was clicked; btn_clear
    // gets no activity field of its own, though it joins btnNumPads below.
    view = Utils.findRequiredView(source, R.id.btn_clear, "method 'onClear'");
    btn_clear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClear();
      }
    });
    // The back view reaches onClick as a plain View, unlike the digit buttons below.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // castParam turns the clicked View into a Button before onClick sees it, and throws if the
    // view is of another class; btn1 to btn9 repeat this with their own ids.
    view = Utils.findRequiredView(source, R.id.btn0, "method 'onClick'");
    btn0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn1, "method 'onClick'");
    btn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn2, "method 'onClick'");
    btn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn3, "method 'onClick'");
    btn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn4, "method 'onClick'");
    btn4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn5, "method 'onClick'");
    btn5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn6, "method 'onClick'");
    btn6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn7, "method 'onClick'");
    btn7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn8, "method 'onClick'");
    btn8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.btn9, "method 'onClick'");
    btn9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(Utils.castParam(p0, "doClick", 0, "onClick", 0, Button.class));
      }
    });
    // The same views are looked up again to build btnNumPads in a fixed order: index i holds digit
    // button i for i from 0 to 9, and index 10 holds btn_clear, so btnNumPads.get(7) is btn7.
    // findRequiredView throws instead of returning null, so the null filter removes nothing and
    // the list has eleven entries.
    target.btnNumPads = Utils.listFilteringNull(
        Utils.findRequiredView(source, R.id.btn0, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn1, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn2, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn3, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn4, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn5, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn6, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn7, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn8, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn9, "field 'btnNumPads'"), 
        Utils.findRequiredView(source, R.id.btn_clear, "field 'btnNumPads'"));
    // dots holds dot_1 to dot_4 at indexes 0 to 3, so its size is four.
    target.dots = Utils.listFilteringNull(
        Utils.findRequiredViewAsType(source, R.id.dot_1, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot_2, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot_3, "field 'dots'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.dot_4, "field 'dots'", ImageView.class));
  }

  @Override
  public void unbind() {
    LockScreenActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pattern_Lay = null;
    target.pin_lay = null;
    target.patternView = null;
    target.headerTv = null;
    target.textViewInputNumbers = null;
    target.profile_name = null;
    target.btnRecoverPassword = null;
    target.fingerprint = null;
    target.forgetTv = null;
    target.recoverPassword = null;
    target.howitworksBtn = null;
    target.labelTv = null;
    target.titleBar = null;
    // The lists are dropped as whole references; the views inside them are left as they are.
    target.btnNumPads = null;
    target.dots = null;

    // Each click view has its listener removed through the reference kept by this class, including
    // btn_clear and the digit buttons, which this binding assigns to no activity field of their
    // own.
    btnRecoverPassword.setOnClickListener(null);
    btnRecoverPassword = null;
    fingerprint.setOnClickListener(null);
    fingerprint = null;
    btn_clear.setOnClickListener(null);
    btn_clear = null;
    ivBack.setOnClickListener(null);
    ivBack = null;
    btn0.setOnClickListener(null);
    btn0 = null;
    btn1.setOnClickListener(null);
    btn1 = null;
    btn2.setOnClickListener(null);
    btn2 = null;
    btn3.setOnClickListener(null);
    btn3 = null;
    btn4.setOnClickListener(null);
    btn4 = null;
    btn5.setOnClickListener(null);
    btn5 = null;
    btn6.setOnClickListener(null);
    btn6 = null;
    btn7.setOnClickListener(null);
    btn7 = null;
    btn8.setOnClickListener(null);
    btn8 = null;
    btn9.setOnClickListener(null);
    // After this, no listener set by this binding remains on any of the fourteen views.
    btn9 = null;
  }
}

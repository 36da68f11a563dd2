/*
 * Binds the views of a BackUpActivity to its fields and routes three clicks to its onClick,
 * following ButterKnife's Unbinder contract. The constructor looks up each view by id under the
 * source view, so every id must exist in the layout with the stated type, or the lookup throws.
 * The logout, removeQouta and syncNow views are kept in fields only so unbind can detach their
 * listeners. unbind clears the activity fields and may run only once per binding.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class BackUpActivity_ViewBinding implements Unbinder {
  private BackUpActivity target;

  private View logoutBtnView;

  private View removeQoutaView;

  private View syncNowBtnView;

  public BackUpActivity_ViewBinding(BackUpActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content must already be
    // set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public BackUpActivity_ViewBinding(final BackUpActivity target, View source) {
    this.target = target;

    target.emailTv = Utils.findRequiredViewAsType(source, R.id.emailTv, "field 'emailTv'", TextView.class);
    target.redMessage = Utils.findRequiredViewAsType(source, R.id.redMessage, "field 'redMessage'", TextView.class);
    target.leftCount = Utils.findRequiredViewAsType(source, R.id.leftCount, "field 'leftCount'", TextView.class);
    target.uploadedCount = Utils.findRequiredViewAsType(source, R.id.uploadedCount, "field 'uploadedCount'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.logoutBtn, "field 'logoutBtn' and method 'onClick'");
    target.logoutBtn = Utils.castView(view, R.id.logoutBtn, "field 'logoutBtn'", Button.class);
    logoutBtnView = view;
    // The debouncing listener ignores a click that follows another before the main thread has run
    // again, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.afterLogin = Utils.findRequiredViewAsType(source, R.id.afterLogin, "field 'afterLogin'", LinearLayout.class);
    target.restoreLay = Utils.findRequiredViewAsType(source, R.id.restoreLay, "field 'restoreLay'", LinearLayout.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
    target.cloudBtn = Utils.findRequiredViewAsType(source, R.id.cloudBtn, "field 'cloudBtn'", ImageView.class);
    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.switch_wifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switch_wifi'", SwitchCompat.class);
    target.backUpBtn = Utils.findRequiredViewAsType(source, R.id.backUpBtn, "field 'backUpBtn'", SwitchCompat.class);
    // removeQouta and syncNowBtn are bound only for clicks and have no field on the activity, so
    // the view is kept here just for unbind.
    view = Utils.findRequiredView(source, R.id.removeQouta, "method 'onClick'");
    removeQoutaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.syncNowBtn, "method 'onClick'");
    syncNowBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BackUpActivity target = this.target;
    // A second unbind fails fast instead of quietly clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailTv = null;
    target.redMessage = null;
    target.leftCount = null;
    target.uploadedCount = null;
    target.logoutBtn = null;
    target.afterLogin = null;
    target.restoreLay = null;
    target.loadingBar = null;
    target.cloudBtn = null;
    target.statusTv = null;
    target.switch_wifi = null;
    target.backUpBtn = null;

    // Detaching the listeners drops the references from these views back to the activity, which
    // the anonymous listeners hold.
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    removeQoutaView.setOnClickListener(null);
    removeQoutaView = null;
    syncNowBtnView.setOnClickListener(null);
    syncNowBtnView = null;
  }
}

/*
 * Wires the settings screen's views to SettingActivity. The constructor looks up each view under
 * source and stores five of them in the activity's fields. It routes both switches' check changes
 * to onCheckedChanged and each id in CLICK_IDS to OnClick. unbind undoes the same steps: it clears
 * the activity's fields and detaches each listener, and it may run only once per binding.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

/**
 * Binds SettingActivity's fields, the fourteen ids of its @OnClick and its two switches.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * clickViews is indexed in step with this array. ivBack is also bound as a field, so that one
   * view is both stored and given the click listener.
   */
  private static final int[] CLICK_IDS = {R.id.btnSecurityQuestion, R.id.noAdsBtn, R.id.rateUsBtn,
      R.id.duplicateFileFinderBtn, R.id.cloudSyncBtn, R.id.btnChangePin, R.id.btnChangePattern, R.id.noLimitBtn,
      R.id.breakInAlertsBtn, R.id.privateCameraBtn, R.id.ivBack, R.id.lock_type, R.id.recycleBinBtn,
      R.id.shareAppBtn};

  /**
   * Becomes null in unbind, and that null is what makes a second unbind throw.
   */
  private SettingActivity target;

  /**
   * One slot per CLICK_IDS entry, so unbind can detach each click listener it set.
   */
  private final View[] clickViews = new View[CLICK_IDS.length];

  /**
   * Kept as a plain View so unbind can still clear its listener after the activity's typed field
   * is nulled.
   */
  private View enableFingerPrintBtnView;

  private View enableDarkThemeBtnView;

  public SettingActivity_ViewBinding(SettingActivity target) {
    // The window's decor view is the search root, so every bound id must be in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    // findRequiredView throws when the id is absent, so a layout without this switch fails at bind
    // time, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.enableFingerPrintBtn, "field 'enableFingerPrintBtn' and method 'onCheckedChanged'");
    target.enableFingerPrintBtn = Utils.castView(view, R.id.enableFingerPrintBtn, "field 'enableFingerPrintBtn'", SwitchCompat.class);
    enableFingerPrintBtnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(target::onCheckedChanged);
    view = Utils.findRequiredView(source, R.id.enableDarkThemeBtn, "field 'enableDarkThemeBtn' and method 'onCheckedChanged'");
    target.enableDarkThemeBtn = Utils.castView(view, R.id.enableDarkThemeBtn, "field 'enableDarkThemeBtn'", SwitchCompat.class);
    enableDarkThemeBtnView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(target::onCheckedChanged);
    target.btnSecurityQuestion = Utils.findRequiredViewAsType(source, R.id.btnSecurityQuestion, "field 'btnSecurityQuestion'", TextView.class);
    target.lock_type_Tv = Utils.findRequiredViewAsType(source, R.id.lock_type_Tv, "field 'lock_type_Tv'", TextView.class);
    // Each id gets its own DebouncingOnClickListener, which drops quick repeat clicks. OnClick
    // receives the clicked view and has to tell the fourteen buttons apart by its id.
    for (int i = 0; i < CLICK_IDS.length; i++) {
      view = Utils.findRequiredView(source, CLICK_IDS[i], "method 'OnClick'");
      clickViews[i] = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.OnClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // Checking and clearing target first makes a repeated unbind fail at once instead of detaching
    // listeners a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.enableFingerPrintBtn = null;
    target.enableDarkThemeBtn = null;
    target.btnSecurityQuestion = null;
    target.lock_type_Tv = null;

    ((CompoundButton) enableFingerPrintBtnView).setOnCheckedChangeListener(null);
    enableFingerPrintBtnView = null;
    ((CompoundButton) enableDarkThemeBtnView).setOnCheckedChangeListener(null);
    enableDarkThemeBtnView = null;
    // The constructor filled every slot, so none is null on the first unbind.
    for (int i = 0; i < clickViews.length; i++) {
      clickViews[i].setOnClickListener(null);
      clickViews[i] = null;
    }
  }
}

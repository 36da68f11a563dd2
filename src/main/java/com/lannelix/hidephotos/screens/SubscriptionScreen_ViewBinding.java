/*
 * Connects the views in SubscriptionScreen's layout to its annotated fields and routes five views'
 * clicks to its OnClick method. The one-argument constructor searches under the activity window's
 * decor view. The two-argument one assigns each field and fails if a view is missing or of the
 * wrong type. It also keeps the clickable views so unbind can detach their listeners. unbind
 * clears the fields and listeners and may run only once per instance.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class SubscriptionScreen_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then finds null and throws.
   */
  private SubscriptionScreen target;

  /**
   * These references are kept only so unbind can remove the click listeners later.
   */
  private View monthlyPlanLayView;
  private View yearlyPlanLayView;
  private View lifetimePlanLayView;
  private View premiumUpgradeBtnView;
  private View closeBtnView;

  public SubscriptionScreen_ViewBinding(SubscriptionScreen target) {
    // The decor view is the window's root, so every id in the activity's content view can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  public SubscriptionScreen_ViewBinding(final SubscriptionScreen target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or has another type; the description string names the field in
    // that error message.
    target.monthly_plan_desTv = Utils.findRequiredViewAsType(source, R.id.monthly_plan_desTv, "field 'monthly_plan_desTv'", TextView.class);
    target.yearly_plan_desTv = Utils.findRequiredViewAsType(source, R.id.yearly_plan_desTv, "field 'yearly_plan_desTv'", TextView.class);
    target.lifetime_plan_desTv = Utils.findRequiredViewAsType(source, R.id.lifetime_plan_desTv, "field 'lifetime_plan_desTv'", TextView.class);
    target.monthly_part_yearly_desTv = Utils.findRequiredViewAsType(source, R.id.monthly_part_yearly_desTv, "field 'monthly_part_yearly_desTv'", TextView.class);
    // Found as a plain View first because the same view is both a field and a click source, then
    // cast for the field.
    view = Utils.findRequiredView(source, R.id.monthly_plan_Lay, "field 'monthly_plan_Lay' and method 'OnClick'");
    target.monthly_plan_Lay = Utils.castView(view, R.id.monthly_plan_Lay, "field 'monthly_plan_Lay'", LinearLayout.class);
    monthlyPlanLayView = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before
    // forwarding to OnClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yearly_plan_Lay, "field 'yearly_plan_Lay' and method 'OnClick'");
    target.yearly_plan_Lay = Utils.castView(view, R.id.yearly_plan_Lay, "field 'yearly_plan_Lay'", FrameLayout.class);
    yearlyPlanLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lifetime_plan_Lay, "field 'lifetime_plan_Lay' and method 'OnClick'");
    target.lifetime_plan_Lay = Utils.castView(view, R.id.lifetime_plan_Lay, "field 'lifetime_plan_Lay'", LinearLayout.class);
    lifetimePlanLayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.premium_upgradeBtn, "field 'premium_upgradeBtn' and method 'OnClick'");
    target.premium_upgradeBtn = Utils.castView(view, R.id.premium_upgradeBtn, "field 'premium_upgradeBtn'", AppCompatButton.class);
    premiumUpgradeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.monthlyIV = Utils.findRequiredViewAsType(source, R.id.monthlyIV, "field 'monthlyIV'", AppCompatImageView.class);
    target.yearlyIV = Utils.findRequiredViewAsType(source, R.id.yearlyIV, "field 'yearlyIV'", AppCompatImageView.class);
    target.lifeTimeIV = Utils.findRequiredViewAsType(source, R.id.lifeTimeIV, "field 'lifeTimeIV'", AppCompatImageView.class);
    // closeBtn is only a click source, so no field is assigned and only the view reference is
    // kept.
    view = Utils.findRequiredView(source, R.id.closeBtn, "method 'OnClick'");
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SubscriptionScreen target = this.target;
    // Guards against a second unbind call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthly_plan_desTv = null;
    target.yearly_plan_desTv = null;
    target.lifetime_plan_desTv = null;
    target.monthly_part_yearly_desTv = null;
    target.monthly_plan_Lay = null;
    target.yearly_plan_Lay = null;
    target.lifetime_plan_Lay = null;
    target.premium_upgradeBtn = null;
    target.monthlyIV = null;
    target.yearlyIV = null;
    target.lifeTimeIV = null;

    // Detaching listeners stops the views from holding a reference to the activity through this
    // binding.
    monthlyPlanLayView.setOnClickListener(null);
    monthlyPlanLayView = null;
    yearlyPlanLayView.setOnClickListener(null);
    yearlyPlanLayView = null;
    lifetimePlanLayView.setOnClickListener(null);
    lifetimePlanLayView = null;
    premiumUpgradeBtnView.setOnClickListener(null);
    premiumUpgradeBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}

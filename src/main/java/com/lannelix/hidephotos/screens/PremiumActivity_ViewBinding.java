/*
 * Binds the premium screen's price texts, layout and plan cards to PremiumActivity fields, and
 * sends clicks on the three cards and the upgrade button to its OnClick method. Each clickable
 * view is also kept in its own field so unbind can remove its listener. unbind may run only once
 * per binding.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class PremiumActivity_ViewBinding implements Unbinder {
  private PremiumActivity target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View monthlyPlanLayClickView;

  private View yearlyPlanLayClickView;

  private View lifetimePlanLayClickView;

  private View premiumUpgradeBtnClickView;

  public PremiumActivity_ViewBinding(PremiumActivity target) {
    // Uses the decor view as root, so the layout must already be set; PremiumActivity binds right
    // after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public PremiumActivity_ViewBinding(final PremiumActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, naming the field in
    // the message.
    target.monthly_plan_desTv = Utils.findRequiredViewAsType(source, R.id.monthly_plan_desTv, "field 'monthly_plan_desTv'", TextView.class);
    target.yearly_plan_desTv = Utils.findRequiredViewAsType(source, R.id.yearly_plan_desTv, "field 'yearly_plan_desTv'", TextView.class);
    target.lifetime_plan_desTv = Utils.findRequiredViewAsType(source, R.id.lifetime_plan_desTv, "field 'lifetime_plan_desTv'", TextView.class);
    target.premiumLay = Utils.findRequiredViewAsType(source, R.id.premiumLay, "field 'premiumLay'", LinearLayout.class);
    View view;
    // The message names both the field and OnClick because this view serves both. It is found once
    // as a View, then cast for the field.
    view = Utils.findRequiredView(source, R.id.monthly_plan_Lay, "field 'monthly_plan_Lay' and method 'OnClick'");
    target.monthly_plan_Lay = Utils.castView(view, R.id.monthly_plan_Lay, "field 'monthly_plan_Lay'", LinearLayout.class);
    monthlyPlanLayClickView = view;
    // The debouncing listener ignores a click that comes while an earlier debounced click is still
    // locked out, so a fast double tap calls OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The passed view lets OnClick switch on its id to tell the four sources apart.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yearly_plan_Lay, "field 'yearly_plan_Lay' and method 'OnClick'");
    target.yearly_plan_Lay = Utils.castView(view, R.id.yearly_plan_Lay, "field 'yearly_plan_Lay'", LinearLayout.class);
    yearlyPlanLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lifetime_plan_Lay, "field 'lifetime_plan_Lay' and method 'OnClick'");
    target.lifetime_plan_Lay = Utils.castView(view, R.id.lifetime_plan_Lay, "field 'lifetime_plan_Lay'", LinearLayout.class);
    lifetimePlanLayClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.premium_upgradeBtn, "field 'premium_upgradeBtn' and method 'OnClick'");
    target.premium_upgradeBtn = Utils.castView(view, R.id.premium_upgradeBtn, "field 'premium_upgradeBtn'", Button.class);
    premiumUpgradeBtnClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PremiumActivity target = this.target;
    // target is cleared before anything else, so a second call fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.monthly_plan_desTv = null;
    target.yearly_plan_desTv = null;
    target.lifetime_plan_desTv = null;
    target.premiumLay = null;
    target.monthly_plan_Lay = null;
    target.yearly_plan_Lay = null;
    target.lifetime_plan_Lay = null;
    target.premium_upgradeBtn = null;

    // Removing the listeners keeps the anonymous listeners, which hold the activity, from being
    // reached through the views after unbind.
    monthlyPlanLayClickView.setOnClickListener(null);
    monthlyPlanLayClickView = null;
    yearlyPlanLayClickView.setOnClickListener(null);
    yearlyPlanLayClickView = null;
    lifetimePlanLayClickView.setOnClickListener(null);
    lifetimePlanLayClickView = null;
    premiumUpgradeBtnClickView.setOnClickListener(null);
    premiumUpgradeBtnClickView = null;
  }
}

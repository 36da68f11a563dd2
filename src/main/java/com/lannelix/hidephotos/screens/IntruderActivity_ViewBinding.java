/*
 * Connects IntruderActivity's layout to its fields: each id is looked up under the source view,
 * checked against the field's type and assigned. trashBtn, rlAttempts and ivBack get debounced
 * click listeners that call the activity's onClick. The click views are also kept here, so unbind
 * can detach their listeners after the activity's fields are cleared.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class IntruderActivity_ViewBinding implements Unbinder {
  private IntruderActivity target;

  private View trashBtn;

  private View rlAttempts;

  private View ivBack;

  /**
   * Uses the window's decor view as the root, so it finds the views only once setContentView has
   * run.
   */
  public IntruderActivity_ViewBinding(IntruderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public IntruderActivity_ViewBinding(final IntruderActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type throws here rather than leaving the field null.
    target.swIntruder = Utils.findRequiredViewAsType(source, R.id.swIntruder, "field 'swIntruder'", SwitchCompat.class);
    target.tvAttempts = Utils.findRequiredViewAsType(source, R.id.tvAttempts, "field 'tvAttempts'", TextView.class);
    target.llNoIntruders = Utils.findRequiredViewAsType(source, R.id.llNoIntruders, "field 'llNoIntruders'", LinearLayout.class);
    target.rvPictures = Utils.findRequiredViewAsType(source, R.id.rvPictures, "field 'rvPictures'", RecyclerView.class);
    target.flList = Utils.findRequiredViewAsType(source, R.id.flList, "field 'flList'", LinearLayout.class);
    target.trashNotiTv = Utils.findRequiredViewAsType(source, R.id.trashNotiTv, "field 'trashNotiTv'", TextView.class);
    target.deleteIV = Utils.findRequiredViewAsType(source, R.id.deleteIV, "field 'deleteIV'", ImageView.class);
    // trashBtn is both a field and a click target, so one lookup serves the field, the stored
    // reference and the listener.
    view = Utils.findRequiredView(source, R.id.trashBtn, "field 'trashBtn' and method 'onClick'");
    target.trashBtn = Utils.castView(view, R.id.trashBtn, "field 'trashBtn'", FrameLayout.class);
    trashBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlAttempts, "method 'onClick'");
    rlAttempts = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'onClick'");
    ivBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    IntruderActivity target = this.target;
    // A second unbind throws, as the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swIntruder = null;
    target.tvAttempts = null;
    target.llNoIntruders = null;
    target.rvPictures = null;
    target.flList = null;
    target.trashNotiTv = null;
    target.deleteIV = null;
    target.trashBtn = null;

    // The kept references are needed here because rlAttempts and ivBack have no field on the
    // activity.
    trashBtn.setOnClickListener(null);
    trashBtn = null;
    rlAttempts.setOnClickListener(null);
    rlAttempts = null;
    ivBack.setOnClickListener(null);
    ivBack = null;
  }
}

/*
 * Binds DashBoardScreen's five view fields by id from a root view and clears them on unbind. The
 * one-argument constructor uses the activity window's decor view as that root.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class DashBoardScreen_ViewBinding implements Unbinder {
  private DashBoardScreen target;

  public DashBoardScreen_ViewBinding(DashBoardScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public DashBoardScreen_ViewBinding(DashBoardScreen target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes the lookup fail with an exception that names
    // the field in the given description.
    target.trashNotiTv = Utils.findRequiredViewAsType(source, R.id.trashNotiTv, "field 'trashNotiTv'", TextView.class);
    target.breakinNotiTv = Utils.findRequiredViewAsType(source, R.id.breakinNotiTv, "field 'breakinNotiTv'", TextView.class);
    target.cloudBtnIcon = Utils.findRequiredViewAsType(source, R.id.cloudBtnIcon, "field 'cloudBtnIcon'", ImageView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
    target.rewardVideoBtn = Utils.findRequiredViewAsType(source, R.id.rewardVideoBtn, "field 'rewardVideoBtn'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    DashBoardScreen target = this.target;
    // Unbind works once: target is nulled right after, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trashNotiTv = null;
    target.breakinNotiTv = null;
    target.cloudBtnIcon = null;
    target.loadingBar = null;
    target.rewardVideoBtn = null;
  }
}

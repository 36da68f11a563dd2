/*
 * Looks up the two views that MainActivityDuplicateFinder needs by id and stores them in its
 * fields, using the window's decor view when only the activity is given. findRequiredViewAsType
 * finds each id and checks its type. unbind nulls both fields and the stored target, so a second
 * call throws IllegalStateException.
 */
package com.lannelix.hidephotos.duplicatefinder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;
import com.github.lzyzsd.circleprogress.ArcProgress;

public class MainActivityDuplicateFinder_ViewBinding implements Unbinder {
  private MainActivityDuplicateFinder target;

  public MainActivityDuplicateFinder_ViewBinding(MainActivityDuplicateFinder target) {
    this(target, target.getWindow().getDecorView());
  }

  public MainActivityDuplicateFinder_ViewBinding(MainActivityDuplicateFinder target, View source) {
    this.target = target;

    target.statusTv = Utils.findRequiredViewAsType(source, R.id.statusTv, "field 'statusTv'", TextView.class);
    target.memoryProgress = Utils.findRequiredViewAsType(source, R.id.memory_progress, "field 'memoryProgress'", ArcProgress.class);
  }

  @Override
  public void unbind() {
    MainActivityDuplicateFinder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.statusTv = null;
    target.memoryProgress = null;
  }
}

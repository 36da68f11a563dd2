/*
 * Wires the five view fields of a RecycleBinFilesAdapter.ViewHolder to the views with matching ids
 * in its row layout, and clears them again on unbind.
 */
package com.lannelix.hidephotos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class RecycleBinFilesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecycleBinFilesAdapter.ViewHolder target;

  /**
   * Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing from the row
   * or the view is not of the given class. The quoted field name appears in that error.
   */
  public RecycleBinFilesAdapter$ViewHolder_ViewBinding(RecycleBinFilesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.thumbnail = Utils.findRequiredViewAsType(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.iv_mark = Utils.findRequiredViewAsType(source, R.id.iv_mark, "field 'iv_mark'", ImageView.class);
    target.videoPlayIcon = Utils.findRequiredViewAsType(source, R.id.videoPlayIcon, "field 'videoPlayIcon'", ImageView.class);
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
    target.syncronized = Utils.findRequiredViewAsType(source, R.id.syncronized, "field 'syncronized'", ImageView.class);
  }

  /**
   * Can run once only. target is nulled first, so a second call throws IllegalStateException.
   */
  @Override
  public void unbind() {
    RecycleBinFilesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnail = null;
    target.iv_mark = null;
    target.videoPlayIcon = null;
    target.loadingBar = null;
    target.syncronized = null;
  }
}

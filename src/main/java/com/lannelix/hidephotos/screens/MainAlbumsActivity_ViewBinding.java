/*
 * Looks up each view the albums screen needs inside a root view and stores it in the matching
 * field of a MainAlbumsActivity, then clears those fields again in unbind. The one-argument
 * constructor uses the window's decor view as root, so the activity's content must already be set
 * when binding. unbind may run only once per binding.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class MainAlbumsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value afterwards marks the bindings as cleared.
   */
  private MainAlbumsActivity target;

  public MainAlbumsActivity_ViewBinding(MainAlbumsActivity target) {
    // The decor view holds the whole window hierarchy, so every id below is searched within the
    // content set through setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public MainAlbumsActivity_ViewBinding(MainAlbumsActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, and the quoted field
    // name goes into the message, so a layout change shows up at bind time instead of as a null
    // later.
    target.loadingBar = Utils.findRequiredViewAsType(source, R.id.loadingBar, "field 'loadingBar'", ProgressBar.class);
    target.cloudBtn = Utils.findRequiredViewAsType(source, R.id.cloudBtn, "field 'cloudBtn'", ImageView.class);
    target.fab1_tv = Utils.findRequiredViewAsType(source, R.id.fab1_tv, "field 'fab1_tv'", TextView.class);
    target.fab2_tv = Utils.findRequiredViewAsType(source, R.id.fab2_tv, "field 'fab2_tv'", TextView.class);
    target.fab3_tv = Utils.findRequiredViewAsType(source, R.id.fab3_tv, "field 'fab3_tv'", TextView.class);
    target.fab1_layout = Utils.findRequiredViewAsType(source, R.id.fab1_layout, "field 'fab1_layout'", LinearLayout.class);
    target.fab2_layout = Utils.findRequiredViewAsType(source, R.id.fab2_layout, "field 'fab2_layout'", LinearLayout.class);
    target.fab3_layout = Utils.findRequiredViewAsType(source, R.id.fab3_layout, "field 'fab3_layout'", LinearLayout.class);
    target.fab1 = Utils.findRequiredViewAsType(source, R.id.fab1, "field 'fab1'", FloatingActionButton.class);
    target.fab2 = Utils.findRequiredViewAsType(source, R.id.fab2, "field 'fab2'", FloatingActionButton.class);
    target.fab3 = Utils.findRequiredViewAsType(source, R.id.fab3, "field 'fab3'", FloatingActionButton.class);
    target.fabstart = Utils.findRequiredViewAsType(source, R.id.fabstart, "field 'fabstart'", FloatingActionButton.class);
    // Bound as a plain View with no cast, since the field only needs generic View behaviour.
    target.overlay = Utils.findRequiredView(source, R.id.overlay, "field 'overlay'");
    // The field name differs from the layout id: recyclerView is filled from albumsRv.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.albumsRv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MainAlbumsActivity target = this.target;
    // The reference is cleared before the fields, so a second unbind fails with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the activity's references to the views, so the hierarchy can be
    // collected once the screen is gone.
    target.loadingBar = null;
    target.cloudBtn = null;
    target.fab1_tv = null;
    target.fab2_tv = null;
    target.fab3_tv = null;
    target.fab1_layout = null;
    target.fab2_layout = null;
    target.fab3_layout = null;
    target.fab1 = null;
    target.fab2 = null;
    target.fab3 = null;
    target.fabstart = null;
    target.overlay = null;
    target.recyclerView = null;
  }
}

/*
 * Binds DetailAlbumActivity's view fields by id and routes clicks on seven views to target.OnClick
 * through ButterKnife's debouncing listener. Views with click handlers are also kept here, so
 * unbind can detach their listeners after clearing the target's fields. The one-argument
 * constructor uses the activity window's decor view as the lookup root.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class DetailAlbumActivity_ViewBinding implements Unbinder {
  private DetailAlbumActivity target;

  /**
   * Each of these seven references exists only so unbind can remove the click listener; the last
   * four views have no field on the target.
   */
  private View addImagesbtnView;

  private View btnselectAllView;

  private View noImageFoundView;

  private View btnDeleteView;

  private View btnUnlockView;

  private View btnMoveView;

  private View ivBackView;

  public DetailAlbumActivity_ViewBinding(DetailAlbumActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailAlbumActivity_ViewBinding(final DetailAlbumActivity target, View source) {
    this.target = target;

    // Reused for each click-bound view: looked up, cast where the target has a field, stored, then
    // given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.AddImagesbtn, "field 'AddImagesbtn' and method 'OnClick'");
    target.AddImagesbtn = Utils.castView(view, R.id.AddImagesbtn, "field 'AddImagesbtn'", FloatingActionButton.class);
    addImagesbtnView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, then
    // forwards the view to OnClick, which tells the buttons apart by view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnselectAll, "field 'btnselectAll' and method 'OnClick'");
    target.btnselectAll = Utils.castView(view, R.id.btnselectAll, "field 'btnselectAll'", ImageView.class);
    btnselectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Views without click handling are fetched and cast in one call.
    target.rv_images = Utils.findRequiredViewAsType(source, R.id.rv_images, "field 'rv_images'", RecyclerView.class);
    target.tools_lay = Utils.findRequiredViewAsType(source, R.id.tools_lay, "field 'tools_lay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.noImageFound, "field 'noImageFound' and method 'OnClick'");
    target.noImageFound = Utils.castView(view, R.id.noImageFound, "field 'noImageFound'", LinearLayout.class);
    noImageFoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.albumName = Utils.findRequiredViewAsType(source, R.id.albumName, "field 'albumName'", TextView.class);
    target.album_loading = Utils.findRequiredViewAsType(source, R.id.album_loading, "field 'album_loading'", ProgressBar.class);
    // Bound only for its click; the target has no delete-button field to set.
    view = Utils.findRequiredView(source, R.id.btnDelete, "method 'OnClick'");
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnUnlock, "method 'OnClick'");
    btnUnlockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnMove, "method 'OnClick'");
    btnMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DetailAlbumActivity target = this.target;
    // A second unbind throws, because target is nulled here on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.AddImagesbtn = null;
    target.btnselectAll = null;
    target.rv_images = null;
    target.tools_lay = null;
    target.noImageFound = null;
    target.albumName = null;
    target.album_loading = null;

    // Detaching the listeners drops their references to the activity, because each anonymous
    // listener captures target.
    addImagesbtnView.setOnClickListener(null);
    addImagesbtnView = null;
    btnselectAllView.setOnClickListener(null);
    btnselectAllView = null;
    noImageFoundView.setOnClickListener(null);
    noImageFoundView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    btnUnlockView.setOnClickListener(null);
    btnUnlockView = null;
    btnMoveView.setOnClickListener(null);
    btnMoveView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}

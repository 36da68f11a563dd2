/*
 * Connects a recycle-bin screen's views to the fields and click handler of
 * RecycleBinFilesActivity, the companion class ButterKnife's bind call looks up by name. The
 * constructor finds each required view under a root, assigns the list, restore button and delete
 * button to the activity's fields, and routes taps on restore, delete, back and empty-trash to the
 * activity's single OnClick method. It keeps its own references to the four clicked views so that
 * unbind, which may run only once, can detach their listeners and drop every reference it set.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RecycleBinFilesActivity_ViewBinding implements Unbinder {
  private RecycleBinFilesActivity target;

  private View btnRestoreView;

  private View btnDeleteView;

  private View ivBackView;

  private View emptyTrashView;

  /**
   * Uses the window's decor view as the root, so the content view must already be set before
   * binding.
   */
  public RecycleBinFilesActivity_ViewBinding(RecycleBinFilesActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RecycleBinFilesActivity_ViewBinding(final RecycleBinFilesActivity target, View source) {
    this.target = target;

    View view;
    target.rv_deleted_images = Utils.findRequiredViewAsType(source, R.id.rv_deleted_images, "field 'rv_deleted_images'", RecyclerView.class);
    // The description string only appears in the error raised when the id is absent from the
    // layout, so a missing view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.btnRestore, "field 'btnRestore' and method 'OnClick'");
    target.btnRestore = Utils.castView(view, R.id.btnRestore, "field 'btnRestore'", LinearLayout.class);
    btnRestoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnDelete, "field 'btnDelete' and method 'OnClick'");
    target.btnDelete = Utils.castView(view, R.id.btnDelete, "field 'btnDelete'", FloatingActionButton.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // Back and empty-trash have no field on the activity; the held reference is the only way
    // unbind can later remove their listener.
    view = Utils.findRequiredView(source, R.id.ivBack, "method 'OnClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.emptyTrash, "method 'OnClick'");
    emptyTrashView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second call throw rather than act on references already set to
    // null.
    RecycleBinFilesActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_deleted_images = null;
    target.btnRestore = null;
    target.btnDelete = null;

    btnRestoreView.setOnClickListener(null);
    btnRestoreView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    emptyTrashView.setOnClickListener(null);
    emptyTrashView = null;
  }
}

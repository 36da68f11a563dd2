/*
 * Connects DocumentsScreen's fabImport view to its field and click handler, and undoes both on
 * unbind. The one-argument constructor searches the activity's decor view, and findRequiredView
 * throws if the layout lacks R.id.fabImport. Clicks go through a debouncing listener that drops a
 * click arriving right after another.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds the import button as a field and sends its clicks to OnClick.
 */
public class DocumentsScreen_ViewBinding implements Unbinder {
  private DocumentsScreen target;

  private View fabImportView;

  public DocumentsScreen_ViewBinding(DocumentsScreen target) {
    this(target, target.getWindow().getDecorView());
  }

  public DocumentsScreen_ViewBinding(final DocumentsScreen target, View source) {
    this.target = target;

    View view = Utils.findRequiredView(source, R.id.fabImport, "field 'fabImport' and method 'OnClick'");
    target.fabImport = Utils.castView(view, R.id.fabImport, "field 'fabImport'", FloatingActionButton.class);
    fabImportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DocumentsScreen target = this.target;
    // A second unbind throws, because the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fabImport = null;

    // Removing the listener stops the view from holding the handler that refers to the activity.
    fabImportView.setOnClickListener(null);
    fabImportView = null;
  }
}

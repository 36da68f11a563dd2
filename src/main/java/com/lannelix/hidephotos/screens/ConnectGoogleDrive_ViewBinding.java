/*
 * Binds the single connectBtn field of a ConnectGoogleDrive screen by id from the given root view,
 * throwing if the view is missing or is not a Button. unbind clears the field and throws if called
 * a second time.
 */
package com.lannelix.hidephotos.screens;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class ConnectGoogleDrive_ViewBinding implements Unbinder {
  private ConnectGoogleDrive target;

  public ConnectGoogleDrive_ViewBinding(ConnectGoogleDrive target) {
    this(target, target.getWindow().getDecorView());
  }

  public ConnectGoogleDrive_ViewBinding(ConnectGoogleDrive target, View source) {
    this.target = target;

    target.connectBtn = Utils.findRequiredViewAsType(source, R.id.connectBtn, "field 'connectBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ConnectGoogleDrive target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectBtn = null;
  }
}

/*
 * Connects the album ViewHolder's fields to the views of an inflated album row. The constructor
 * looks each view up by id and casts it to its field's type. unbind clears those fields and may
 * run only once.
 */
package com.lannelix.hidephotos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lannelix.hidephotos.R;

public class AlbumAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AlbumAdapter.ViewHolder target;

  public AlbumAdapter$ViewHolder_ViewBinding(AlbumAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found in source or the view has another type;
    // the quoted text names the field in that error.
    target.albumIcon = Utils.findRequiredViewAsType(source, R.id.albumIcon, "field 'albumIcon'", ImageView.class);
    target.albumCover = Utils.findRequiredViewAsType(source, R.id.albumCover, "field 'albumCover'", ImageView.class);
    target.mainlay = Utils.findRequiredViewAsType(source, R.id.icon_lay, "field 'mainlay'", RelativeLayout.class);
    target.albumName = Utils.findRequiredViewAsType(source, R.id.albumName, "field 'albumName'", TextView.class);
    target.albumsetting = Utils.findRequiredViewAsType(source, R.id.albumsetting, "field 'albumsetting'", ImageView.class);
    target.album_loadingBar = Utils.findRequiredViewAsType(source, R.id.album_loadingBar, "field 'album_loadingBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AlbumAdapter.ViewHolder target = this.target;
    // The first unbind nulls target, so a second call ends here with an exception instead of
    // clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.albumIcon = null;
    target.albumCover = null;
    target.mainlay = null;
    target.albumName = null;
    target.albumsetting = null;
    target.album_loadingBar = null;
  }
}

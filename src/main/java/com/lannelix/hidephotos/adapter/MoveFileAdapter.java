/*
 * Lists album names in a RecyclerView, one row per Albums entry in the list given to the
 * constructor; the adapter holds that list as given and attaches no tap handling.
 */
package com.lannelix.hidephotos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.room.Albums;

import java.util.ArrayList;

/**
 * The albums a selection can be moved to, one name per row. The caller handles the taps.
 */
public class MoveFileAdapter extends RecyclerView.Adapter<MoveFileAdapter.ViewHolder> {

    private Context context;
    private ArrayList<Albums> albums;

    public MoveFileAdapter(Context context, ArrayList<Albums> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from the constructor's context rather than the parent's, without attaching to
        // the parent, so RecyclerView can add the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.move_album_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.albumName.setText(albums.get(position).getAlbum_name());
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty instead of failing.
        return albums != null ? albums.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView albumName;

        ViewHolder(View itemView) {
            super(itemView);
            albumName = itemView.findViewById(R.id.albumName);
        }
    }
}

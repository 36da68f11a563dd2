/*
 * Adapts AlbumAdapter's touch listener to OnItemClickListener. It wraps the given listener in an
 * AlbumAdapter.ClickListener that forwards each tap to onItemClick and each long press to
 * onLongItemClick, with the same view and position.
 */
package com.lannelix.hidephotos.listeners;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotos.adapter.AlbumAdapter;

/**
 * AlbumAdapter's touch listener, reporting taps and long presses on a row to an
 * OnItemClickListener.
 */
public class RecyclerItemClickListener extends AlbumAdapter.RecyclerTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongItemClick(View view, int position);
    }

    public RecyclerItemClickListener(Context context, RecyclerView recyclerView, OnItemClickListener listener) {
        // listener must not be null; it is dereferenced only when a gesture arrives.
        super(context, recyclerView, new AlbumAdapter.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                listener.onItemClick(view, position);
            }

            @Override
            public void onLongClick(View view, int position) {
                listener.onLongItemClick(view, position);
            }
        });
    }
}

/*
 * Shows recycle-bin items as thumbnails loaded from their recycle-bin paths and lets each tap
 * toggle an item's selection. Each item's selected flag and the adapter's selectedCount move
 * together through notifySelected, which enters or leaves select mode when the count crosses zero.
 * Every listener call is guarded, because one constructor leaves actionsListener unset. There is
 * no long press and no ad before a tap, so any tap, in select mode or not, toggles.
 */
package com.lannelix.hidephotos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.listeners.ActionsListener;
import com.lannelix.hidephotos.room.RecycleBinImages;
import com.lannelix.hidephotos.utils.AppUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinFilesAdapter extends RecyclerView.Adapter<RecycleBinFilesAdapter.ViewHolder> {

    private List<RecycleBinImages> files;
    private Context mContext;
    private boolean isSelecting = false;
    /**
     * Changed only by notifySelected (by one) and removeSelection (to zero), never recounted from
     * files.
     */
    private int selectedCount = 0;
    private boolean marking;
    private PostItemListener mItemListener;
    private ActionsListener actionsListener;
    public static boolean isAnySelected = false;

    /**
     * Keeps the caller's list by reference, so updateItems clears and refills that same list.
     * actionsListener stays unset here, so taps still toggle selection but report it to no one.
     */
    public RecycleBinFilesAdapter(Context mContext, List<RecycleBinImages> files, PostItemListener itemListener) {
        this.mContext = mContext;
        this.files = files;
        this.marking = false;
        this.mItemListener = itemListener;
    }

    /**
     * Copies files into an adapter-owned list, so later updateItems calls leave the caller's list
     * untouched.
     */
    public RecycleBinFilesAdapter(Context mContext, List<RecycleBinImages> files, ActionsListener actionsListener) {
        this.mContext = mContext;
        this.files = new ArrayList<>();
        this.files.addAll(files);
        this.marking = false;
        this.actionsListener = actionsListener;
    }




    @Override
    public RecycleBinFilesAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.trash_thumbnail, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Example: selecting two items gives 1 then 2, entering select mode at 1; deselecting both
     * returns the count to 0 and leaves select mode. Without an actionsListener the mode still
     * changes but is not reported.
     */
    private void notifySelected(boolean selected) {
        selectedCount = selected ? selectedCount + 1 : selectedCount - 1;
        if (actionsListener != null) {
            actionsListener.onSelectionCountChanged(selectedCount, getItemCount());
        }
        if (selectedCount == 0 && isSelecting) {
            stopSelection();
        } else if (selectedCount > 0 && !isSelecting) {
            startSelection();
        }
    }

    private void startSelection() {
        isSelecting = true;
        if (actionsListener != null) {
            actionsListener.onSelectMode(true);
        }
    }

    public boolean selecting() {
        return isSelecting;
    }

    private void stopSelection() {
        isSelecting = false;
        if (actionsListener != null) {
            actionsListener.onSelectMode(false);
        }
    }

    /**
     * Redraws only rows whose setSelected(false) returned true, then zeroes the count and leaves
     * select mode.
     */
    public void removeSelection() {
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).setSelected(false)) {
                notifyItemChanged(i);
            }
        }
        selectedCount = 0;
        stopSelection();
    }

    /**
     * Every branch sets both badge views, so a recycled row shows nothing left over from its
     * previous item. Badges appear only while a Google account is signed in.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.iv_mark.setVisibility(files.get(position).isSelected() ? View.VISIBLE : View.GONE);
        holder.videoPlayIcon.setVisibility(AppUtils.isVideoFile(files.get(position).getName()) ? View.VISIBLE : View.GONE);
        if (GoogleSignIn.getLastSignedInAccount(mContext) == null) {
            holder.syncronized.setVisibility(View.GONE);
            holder.loadingBar.setVisibility(View.GONE);
        } else {
            if (files.get(position).isSyncronizing()) {
                holder.syncronized.setVisibility(View.VISIBLE);
                holder.loadingBar.setVisibility(View.VISIBLE);
                holder.syncronized.setImageResource(R.drawable.ic_cloud_upload);
                holder.loadingBar.setIndeterminate(true);
            } else if (files.get(position).isSync()) {
                holder.loadingBar.setVisibility(View.GONE);
                holder.syncronized.setImageResource(R.drawable.ic_cloud_done_white);
                holder.syncronized.setVisibility(View.VISIBLE);
            } else {
                holder.loadingBar.setVisibility(View.GONE);
                holder.syncronized.setVisibility(View.GONE);
            }
        }
        // Thumbnails come from getRecycleBin_path, decoded as bitmaps.
        Glide.with(mContext).asBitmap().load(files.get(position).getRecycleBin_path()).into(holder.thumbnail);
    }


    @Override
    public int getItemCount() {
        return (null != files ? files.size() : 0);
    }

    /**
     * Clears and refills the held list, which under the first constructor is the caller's own
     * list, then redraws every row. selectedCount is not reset.
     */
    public void updateItems(List<RecycleBinImages> mItems) {
        if (this.files != null) {
            this.files.clear();
            this.files.addAll(mItems);
        }
        notifyDataSetChanged();
    }

    public interface PostItemListener {
        void onPostClick(View v, int position);

        void onPostLongClick(View v, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.thumbnail)
        ImageView thumbnail;
        @BindView(R.id.iv_mark)
        ImageView iv_mark;
        @BindView(R.id.videoPlayIcon)
        ImageView videoPlayIcon;
        @BindView(R.id.loadingBar)
        ProgressBar loadingBar;
        @BindView(R.id.syncronized)
        ImageView syncronized;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Every tap toggles the tapped item and redraws its row. The first selection enters
            // select mode without any long press.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    notifySelected(files.get(getAdapterPosition()).toggleSelected());
                    notifyItemChanged(getAdapterPosition());
                }
            });

        }
    }
}

/*
 * Lists intruder pictures and runs a selection mode over them. The caller fills it with updateData
 * and must register an ActionsListener first. Taps and long presses on a row go to onItemClick,
 * which either opens the picture in a dialog or flips that image's selected flag and reports the
 * new count. The selecting field and each ImageModel's selected flag are the state that
 * onBindViewHolder reads to show and tick the check boxes.
 */
package com.lannelix.hidephotos.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.listeners.ActionsListener;
import com.lannelix.hidephotos.models.ImageModel;
import com.lannelix.hidephotos.utils.AppUtils;

import java.util.ArrayList;

/**
 * List of intruder pictures. A long press starts selection mode, where taps select; otherwise a
 * tap shows the picture.
 */
public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ViewHolder> {

    private final Activity activity;
    private ArrayList<ImageModel> images = new ArrayList<>();
    private ActionsListener actionsListener;
    /**
     * Every bind reads this to show or hide the check box.
     */
    private boolean selecting;

    public ImagesAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list, not a copy, so deleteSelected removes items from that same list.
     */
    public void updateData(ArrayList<ImageModel> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setActionsListener(ActionsListener actionsListener) {
        this.actionsListener = actionsListener;
    }

    public ArrayList<ImageModel> getSelectedItems() {
        ArrayList<ImageModel> selected = new ArrayList<>();
        for (ImageModel image : images)
            if (image.isSelected())
                selected.add(image);
        return selected;
    }

    public void deleteSelected() {
        // removeAll matches items by equals. Leaving selection mode then clears the flags and
        // reports 0 selected out of the new size, e.g. 0 of 3 after deleting 2 of 5.
        images.removeAll(getSelectedItems());
        toggleSelection(false);
    }

    /**
     * Turns selection mode on or off; turning it off clears the selection.
     */
    public void toggleSelection(boolean selecting) {
        this.selecting = selecting;
        if (!selecting)
            for (ImageModel image : images)
                image.setSelected(false);
        // Both callbacks run without a null check, so the listener must be set before any
        // selection change.
        actionsListener.onSelectMode(selecting);
        actionsListener.onSelectionCountChanged(getSelectedItems().size(), getItemCount());
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_intruder, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ImageModel image = images.get(position);
        Glide.with(activity).load(image.getPath()).into(holder.ivPicture);
        holder.tvTime.setText(AppUtils.formatDate(image.getTimeStamp(), "yyyy/MM/dd hh:mm aaa"));
        holder.cbSelected.setVisibility(selecting ? View.VISIBLE : View.GONE);
        holder.cbSelected.setChecked(image.isSelected());
    }

    private void onItemClick(int position) {
        ImageModel image = images.get(position);
        if (!selecting) {
            showPicture(image);
            return;
        }
        // Flips the flag and redraws just this row; e.g. selecting a third item out of 10 reports
        // 3 of 10.
        image.setSelected(!image.isSelected());
        notifyItemChanged(position);
        actionsListener.onItemSelected(position);
        actionsListener.onSelectionCountChanged(getSelectedItems().size(), getItemCount());
    }

    private void showPicture(ImageModel image) {
        ImageView imageView = new ImageView(activity);
        Glide.with(activity).load(image.getPath()).into(imageView);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(imageView);
        dialog.show();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPicture;
        TextView tvTime;
        CheckBox cbSelected;

        ViewHolder(View view) {
            super(view);
            ivPicture = view.findViewById(R.id.ivPicture);
            tvTime = view.findViewById(R.id.tvTime);
            cbSelected = view.findViewById(R.id.cbSelected);
            view.setOnClickListener(v -> onItemClick(getAdapterPosition()));
            view.setOnLongClickListener(v -> {
                // The position is read before toggleSelection, because its notifyDataSetChanged
                // makes getAdapterPosition report no position until the next layout.
                int position = getAdapterPosition();
                if (!selecting)
                    toggleSelection(true);
                // The long press also acts as a tap, so the pressed image is selected as the mode
                // starts; once selecting, a long press toggles like a tap.
                onItemClick(position);
                return true;
            });
        }
    }
}

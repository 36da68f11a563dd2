/*
 * Shows album rows in a RecyclerView and handles their taps. Each row shows a spinner while its
 * album is downloading, and a settings button except on the main album. It shows the album's last
 * saved image as a cover, or a fixed icon and background colour picked by name. Tapping the cover
 * or icon goes through an interstitial ad and opens the album detail screen once the ad closes.
 * The settings menu deletes an album only when its folder under the app files directory is empty,
 * and otherwise asks the user to remove the files first. A separate touch listener turns taps and
 * long presses on rows into click callbacks.
 */
package com.lannelix.hidephotos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.database.Repository;
import com.lannelix.hidephotos.listeners.ActionsListener;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.screens.DetailAlbumActivity;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.InterstitialAdHelper;
import com.lannelix.hidephotos.utils.MyAdListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.ViewHolder> {


    private static boolean isAnySelected;
    private List<Albums> albums;
    private Activity activity;
    /**
     * Overwritten on every onBindViewHolder call, so it only holds the cover path of the row bound
     * last.
     */
    private String filePath = null;
    private ActionsListener actionsListener;

    public AlbumAdapter(Activity context, List<Albums> albums) {
        activity = context;
        // The caller's list is copied into a new ArrayList, so updateItems can clear and refill
        // this one without touching the caller's list.
        this.albums = new ArrayList<>();
        this.albums.addAll(albums);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.album_item_layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.albumName.setText(albums.get(position).getAlbum_name());

        // Both states set visibility explicitly because row views are recycled; otherwise a reused
        // row could keep the spinner from an earlier album.
        if (albums.get(position).isDownloadingData()) {
            holder.album_loadingBar.setVisibility(View.VISIBLE);
            holder.album_loadingBar.setIndeterminate(true);
        } else if (!albums.get(position).isDownloadingData()) {
            holder.album_loadingBar.setVisibility(View.GONE);
            holder.album_loadingBar.setIndeterminate(false);
        }

        // The settings button leads to deletion, so hiding it here keeps the album named Main
        // Album, in any letter case, from being deleted through this row.
        if (albums.get(position).getAlbum_name().equalsIgnoreCase("Main Album")) {
            holder.albumsetting.setVisibility(View.GONE);
        } else {
            holder.albumsetting.setVisibility(View.VISIBLE);
        }

        filePath=Repository.INSTANCE.getLastImagePath(albums.get(position).getAlbum_name()); //to get last saved image of album

        // A null path means the album has no saved image, so a fixed icon is shown; otherwise
        // Glide loads the file at that path as a bitmap into the cover view.
        if (filePath==null) {

            holder.albumCover.setVisibility(View.GONE);
            holder.albumIcon.setVisibility(View.VISIBLE);

            // Names are trimmed and compared ignoring case; e.g. " videos " gets the video icon on
            // light blue, and any name not listed gets the main album icon on light blue.
            if (albums.get(position).getAlbum_name().trim().equalsIgnoreCase("Videos")) {
                holder.albumIcon.setImageResource(R.drawable.ic_video);
                holder.mainlay.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));

            } else if (albums.get(position).getAlbum_name().trim().equalsIgnoreCase("Cards & IDs")) {
                holder.mainlay.setBackgroundColor(activity.getResources().getColor(R.color.orange));
                holder.albumIcon.setImageResource(R.drawable.ic_card);
            } else if (albums.get(position).getAlbum_name().trim().equalsIgnoreCase("Favourite Others")) {
                holder.albumIcon.setImageResource(R.drawable.ic_favorite);
                holder.mainlay.setBackgroundColor(activity.getResources().getColor(R.color.blue));
            } else if (albums.get(position).getAlbum_name().trim().equalsIgnoreCase("Main Album")) {
                holder.albumIcon.setImageResource(R.drawable.ic_main_album);
                holder.mainlay.setBackgroundColor(activity.getResources().getColor(R.color.colorAccent));
            } else {
                holder.albumIcon.setImageResource(R.drawable.ic_main_album);
                holder.mainlay.setBackgroundColor(activity.getResources().getColor(R.color.light_blue));
            }

        } else {
            holder.albumIcon.setVisibility(View.GONE);
            holder.albumCover.setVisibility(View.VISIBLE);
            Glide.with(activity).asBitmap().load(filePath).into(holder.albumCover);

        }
    }

    /**
     * position indexes albums when OK is pressed and again in the delete callback. File.delete
     * removes a directory only if it is empty, which is why the menu sends only albums with empty
     * folders here.
     */
    public void showDeleteDialog(int position) {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Are You Sure?");
        alertDialog.setMessage("Want to DELETE Album");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> {

            new File(activity.getFilesDir() + "/" + albums.get(position).getAlbum_name()).delete();
            RoomRepository.get().deleteAlbum(albums.get(position), new RoomDataHandler() {
                @Override
                public void onError(String error) {
                    AppUtils.makeToast(activity, error);
                }

                @Override
                public void onDeleteAlbum(String message) {
                    new File(activity.getFilesDir() + "/" + albums.get(position).getAlbum_name()).delete();
                    Log.i("", message);
                }
            });

            dialog.dismiss();
        });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
        // The dialog is not shown once the activity is finishing, because its window is about to
        // be removed.
        if (!activity.isFinishing())
            alertDialog.show();
    }

    public void showDeleteFilesDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
        alertDialog.setTitle("Alert");
        alertDialog.setMessage("Please DELETE All files from this album");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", (dialog, which) -> dialog.dismiss());
        if (!activity.isFinishing())
            alertDialog.show();
    }

    @Override
    public int getItemCount() {
        // The constructor sets albums to a new list, so this normally returns the list size; the
        // null case returns 0.
        return albums != null ? albums.size() : 0;
    }

    /**
     * Refills the same list in place, then redraws all rows with notifyDataSetChanged; no per-item
     * insert or remove is reported.
     */
    public void updateItems(List<Albums> mItems) {
        if (albums != null) {
            albums.clear();
            albums.addAll(mItems);
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row from the current list, so changes made to the Albums objects it holds,
     * such as their downloading flag, become visible.
     */
    public void updateView() {
        notifyDataSetChanged();
    }


    /**
     * Sends a media scanner broadcast for the file at the given path, asking the system to rescan
     * that single file.
     */
    private static void refreshGallery(String mCurrentPhotoPath, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(mCurrentPhotoPath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }


    /**
     * Non-static inner class, so its listeners use the adapter's activity, albums and dialog
     * methods directly.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.albumCover)
        ImageView albumCover;
        @BindView(R.id.albumIcon)
        ImageView albumIcon;
        @BindView(R.id.albumName)
        TextView albumName;
        @BindView(R.id.albumsetting)
        ImageView albumsetting;
        @BindView(R.id.album_loadingBar)
        ProgressBar album_loadingBar;
        @BindView(R.id.icon_lay)
        RelativeLayout mainlay;


        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            albumIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The row position is read only when the ad closes, so it is the row's
                    // position at that moment, not at bind time.
                    InterstitialAdHelper.getInstance().showInterstitial(activity,new MyAdListener(){
                        @Override
                        public void onAdClosed() {
                            startDetailAlbumActivity(albums.get(getAdapterPosition()));
                        }
                    });
                }
            });
            albumsetting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showMenu(view);
                }
            });

            albumCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InterstitialAdHelper.getInstance().showInterstitial(activity,new MyAdListener(){
                        @Override
                        public void onAdClosed() {
                            startDetailAlbumActivity(albums.get(getAdapterPosition()));
                        }
                    });
                }
            });

        }

        /**
         * Counts the direct entries in the album's folder under getFilesDir. A missing folder, an
         * empty one, or one whose listFiles returns null all give 0; e.g. 3 files and 1 subfolder
         * give 4.
         */
        private int getAlbumSize(String value) {
            File file = new File(activity.getFilesDir() + "/" + value);
            if (file.exists()) {
                File[] files = file.listFiles();
                int size = 0;
                if (files != null && files.length > 0) {
                    size = files.length;
                }
                return size;
            } else {
                return 0;
            }
        }

        /**
         * The Albums object is passed as the "album" extra, which putExtra accepts only as a
         * Serializable or Parcelable value.
         */
        public void startDetailAlbumActivity(Albums album) {
            Intent mIntent = new Intent(activity, DetailAlbumActivity.class);
            mIntent.putExtra("album", album);
            activity.startActivity(mIntent);
        }

        public void showMenu(View v) {
            PopupMenu popup = new PopupMenu(activity, v);
            popup.inflate(R.menu.album_menu);
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Only delete_album is handled; any other item returns false, so the menu
                    // treats it as not consumed.
                    switch (item.getItemId()) {
                        case R.id.delete_album:
                            if (getAlbumSize(albums.get(getAdapterPosition()).getAlbum_name()) > 0) {
                                showDeleteFilesDialog();
                            } else {
                                showDeleteDialog(getAdapterPosition());
                            }
                            return true;
                    }
                    return false;
                }
            });
            popup.show();
        }
    }

    /**
     * Uses a GestureDetector to tell taps from long presses while consuming nothing, because
     * onInterceptTouchEvent returns false, so rows and scrolling still receive every touch.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;


        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, final ClickListener clickListener) {

            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    // Long presses fire on a timer inside the detector rather than on an event
                    // passed back to onInterceptTouchEvent, so they are reported from this
                    // callback.
                    View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recyclerView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = rv.findChildViewUnder(e.getX(), e.getY());
            // The detector is fed only while a child lies under the touch, so touches over empty
            // space never reach it or produce a click.
            if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
                clickListener.onClick(child, rv.getChildLayoutPosition(child));
            }
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }

    /**
     * Receives the results of RecyclerTouchListener: onClick after a single tap and onLongClick
     * after a long press, each with the touched child view and its position.
     */
    public interface ClickListener {

        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    public interface PostItemListener {
        void onPostClick(View v, int position);

        void onPostLongClick(View v, int position);
    }
}

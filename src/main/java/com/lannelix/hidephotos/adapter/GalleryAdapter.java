/*
 * Shows hidden media files as a grid of thumbnails and lets the user select them for bulk deletion
 * or unhiding. Selection lives in two places that must move together: the selected flag on each
 * ImageFiles item and the adapter's selectedCount. notifySelected updates that count, reports it
 * to the ActionsListener, and enters or leaves select mode when the count crosses zero. A long
 * press starts selection, and later taps toggle items only after an interstitial closes.
 * deleteItems and unlockImages then act on every selected item according to its cloud-sync flags.
 */
package com.lannelix.hidephotos.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.async.DeleteImageFileAsynchTask;
import com.lannelix.hidephotos.async.UnLockAsynchTask;
import com.lannelix.hidephotos.listeners.ActionsListener;
import com.lannelix.hidephotos.models.SelectedImageData;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomDataHandler;
import com.lannelix.hidephotos.room.RoomRepository;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Constants;
import com.lannelix.hidephotos.utils.InterstitialAdHelper;
import com.lannelix.hidephotos.utils.MyAdListener;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

    /**
     * Only the five-argument constructor gives the adapter its own copy. The other stores the
     * caller's list itself, so updateItems clears and refills that shared list.
     */
    private List<ImageFiles> files = new ArrayList<>();
    private Context mContext;
    private GoogleAccountCredential mCredential;
    private boolean isSelecting = false;
    /**
     * Changed only by notifySelected (by one) and removeSelection (to zero); it is never recounted
     * from files.
     */
    private int selectedCount = 0;
    private boolean marking;
    private PostItemListener mItemListener;
    private ActionsListener actionsListener;
    Activity activity;
    private Albums album;
    /**
     * Static, so shared by every GalleryAdapter. deleteItems and unlockImages overwrite it with
     * whether any item was selected when they ran.
     */
    public static boolean isAnySelected = false;
    private ArrayList<SelectedImageData> newFilesForSamedata;

    /**
     * Copies files into a new list and stores the activity, listener and album that the click
     * handlers and deleteImage read.
     */
    public GalleryAdapter(Activity activity, Context mContext, List<ImageFiles> files, ActionsListener actionsListener, Albums album) {
        this.mContext = mContext;
        this.files = new ArrayList<>();
        this.files.addAll(files);
        this.marking = false;
        this.actionsListener = actionsListener;
        this.album = album;
        this.activity = activity;
    }

    /**
     * Keeps files by reference and leaves activity, actionsListener and album unset; the album
     * argument is not stored.
     */
    public GalleryAdapter(Context mContext, List<ImageFiles> files, PostItemListener itemListener, Albums album) {
        this.mContext = mContext;
        this.files = files;
        this.marking = false;
        this.mItemListener = itemListener;
    }

    @Override
    public GalleryAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.gallery_thumbnail, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Moves the count by one in the toggle's direction, reports it with the total, then switches
     * mode at the zero boundary. Example: with one item selected and select mode on, deselecting
     * it gives 0, so stopSelection fires onSelectMode(false). Selecting the first item from 0
     * gives 1 and starts select mode.
     */
    public void notifySelected(boolean selected) {
        selectedCount = selected ? selectedCount + 1 : selectedCount - 1;
        actionsListener.onSelectionCountChanged(selectedCount, getItemCount());
        if (selectedCount == 0 && isSelecting) {
            stopSelection();
        } else if (selectedCount > 0 && !isSelecting) {
            startSelection();
        }
    }

    public int selectedCount() {
        return selectedCount;
    }

    private void startSelection() {
        isSelecting = true;
        actionsListener.onSelectMode(true);
    }

    private void stopSelection() {
        isSelecting = false;
        actionsListener.onSelectMode(false);
    }

    public boolean selecting() {
        return isSelecting;
    }

    /**
     * Redraws only rows whose setSelected(false) returned true, then zeroes the count. It reports
     * onSelectMode(false) even if select mode was already off.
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
     * Every branch sets both the sync badge and the spinner, so a recycled holder never keeps its
     * previous row's badge. Badges need a signed-in Google account: an uploading item shows the
     * upload icon with an indeterminate spinner, a synced item shows the done icon alone, and any
     * other item shows none.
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
        // Glide decodes the thumbnail from the local path as a bitmap and cancels any earlier load
        // into the same ImageView.
        Glide.with(mContext).asBitmap().load(files.get(position).getPath()).into(holder.thumbnail);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return (null != files ? files.size() : 0);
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

            // A tap waits for the interstitial to close before it acts. The position is read
            // inside the callback, so it reflects the adapter position at close time, not at tap
            // time; an item removed or a list refreshed (and not yet laid out) meanwhile has no
            // position, and the tap is dropped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InterstitialAdHelper.getInstance().showInterstitial(activity, new MyAdListener() {
                        @Override
                        public void onAdClosed() {
                            int position = getAdapterPosition();
                            if (position == RecyclerView.NO_POSITION) {
                                return;
                            }
                            // In select mode a tap flips the item's flag, passes the new state to
                            // notifySelected and redraws the row to show or hide the mark.
                            // Otherwise the position goes to the listener.
                            if (selecting()) {
                                notifySelected(files.get(position).toggleSelected());
                                notifyItemChanged(position);
                            } else {
                                actionsListener.onItemSelected(position);
                            }
                        }
                    });
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // A long press only starts selection: toggling this item takes the count from
                    // 0 to 1 and enters select mode. Once in select mode it does nothing.
                    // Returning true consumes the gesture, so no click follows.
                    if (!selecting()) {
                        notifySelected(files.get(getAdapterPosition()).toggleSelected());
                        notifyItemChanged(getAdapterPosition());
                    }
                    return true;
                }
            });

        }
    }

    /**
     * Handles each selected item by its sync flags. An item mid-upload or mid-removal is skipped
     * with one toast per such item. A synced item goes to DeleteImageFileAsynchTask when
     * AppUtils.canDelete allows. A local-only item has its file deleted and its database row
     * removed. The list, the flags and selectedCount are left as they are, and no rows are redrawn
     * here.
     */
    public void deleteItems() {
        isAnySelected = false;
        // This first pass only chooses between acting and the "No Image selected" toast; it stops
        // at the first selected item.
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).isSelected()) {
                isAnySelected = true;
                break;
            }
        }
        if (isAnySelected) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).isSelected() && (files.get(i).isSyncronizing() || files.get(i).isUnSyncronizing())) {
                    AppUtils.makeToast(mContext, "You cannot DELETE Some Images at this time");
                } else if (files.get(i).isSelected() && (files.get(i).isSync() && !(files.get(i).isSyncronizing() || files.get(i).isUnSyncronizing()))) {
                    if (AppUtils.canDelete(mContext)) {
                        new DeleteImageFileAsynchTask(mContext, files.get(i)).execute();
                    }
                } else if (files.get(i).isSelected() && (!files.get(i).isSync() && !files.get(i).isSyncronizing() && !files.get(i).isUnSyncronizing())) {
                    File file = new File(files.get(i).getPath());
                    // The database row is removed whatever File.delete returns.
                    file.delete();
                    RoomRepository.get().deleteImage(files.get(i), new RoomDataHandler() {
                        @Override
                        public void onDeleteImage(String Message) {
                            Log.i("", Message);
                        }

                        @Override
                        public void onError(String msg) {
                            Log.e("", msg);
                        }
                    });
                }
            }
        } else {
            AppUtils.makeToast(mContext, "No Image selected");
        }
    }

    /**
     * Uses the same three cases as deleteItems. A synced item goes to UnLockAsynchTask, still
     * gated by AppUtils.canDelete. A local-only item is moved out through AppUtils.unhideFile
     * before its row is removed.
     */
    public void unlockImages() {
        isAnySelected = false;
        for (int i = 0; i < files.size(); i++) {
            if (files.get(i).isSelected()) {
                isAnySelected = true;
                break;
            }
        }
        if (isAnySelected) {
            for (int i = 0; i < files.size(); i++) {
                if (files.get(i).isSelected() && (files.get(i).isSyncronizing() || files.get(i).isUnSyncronizing())) {
                    AppUtils.makeToast(mContext, "You cannot UnHide Some Images at this time");
                } else if (files.get(i).isSelected() && (files.get(i).isSync() && !(files.get(i).isSyncronizing() || files.get(i).isUnSyncronizing()))) {
                    if (AppUtils.canDelete(mContext)) {
                        new UnLockAsynchTask(mContext, files.get(i)).execute();
                    }
                } else if (files.get(i).isSelected() && (!files.get(i).isSync() && !files.get(i).isSyncronizing() && !files.get(i).isUnSyncronizing())) {
                    // The target is Constants.FOLDER_NAME under the external storage root. mkdirs
                    // creates it when absent and leaves an existing folder as it is.
                    File publicAlbumPath = new File(Environment.getExternalStorageDirectory() + File.separator + Constants.FOLDER_NAME);
                    publicAlbumPath.mkdirs();
                    AppUtils.unhideFile(mContext, files.get(i), files.get(i).getPath(), publicAlbumPath.getAbsolutePath());
                    RoomRepository.get().deleteImage(files.get(i), new RoomDataHandler() {
                        @Override
                        public void onDeleteImage(String Message) {
                            Log.i("", Message);
                        }

                        @Override
                        public void onError(String msg) {
                            Log.e("", msg);
                        }
                    });
                }

            }

        } else {
            AppUtils.makeToast(mContext, "No Image selected");
        }
    }

    //Method to update Data in recyclerview
    public void updateItems(List<ImageFiles> mItems) {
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

    /**
     * Turns raw touches on a RecyclerView into ClickListener calls. A completed single tap reports
     * the child under the finger with its layout position, and a long press reports it from the
     * detector callback. onInterceptTouchEvent always returns false, so scrolling and the
     * children's own touch handling go on as before.
     */
    public static class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private ClickListener clickListener;

        public RecyclerTouchListener(Context context, final RecyclerView recycleView, final ClickListener clickListener) {
            this.clickListener = clickListener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Returning true makes gestureDetector.onTouchEvent return true for a single
                    // tap's up event, which is what triggers onClick in onInterceptTouchEvent.
                    return true;
                }

                @Override
                public void onLongPress(MotionEvent e) {
                    View child = recycleView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && clickListener != null) {
                        clickListener.onLongClick(child, recycleView.getChildPosition(child));
                    }
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = rv.findChildViewUnder(e.getX(), e.getY());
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

    interface ClickListener {
        void onClick(View view, int position);

        void onLongClick(View view, int position);
    }


    /**
     * Builds a new Drive client on each call from the Android HTTP transport, a Gson JSON factory
     * and the given credential.
     */
    public Drive getDriveService(GoogleAccountCredential credential) {
        return new Drive.Builder(AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential).build();
    }

    /**
     * Asks the media scanner, by broadcast, to index the file at the given path.
     */
    private static void refreshGallery(String mCurrentPhotoPath, Context context) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(mCurrentPhotoPath));
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    private static Drive mmService;

    /**
     * Does the same through MediaScannerConnection and logs the path once the scan finishes.
     */
    private void scanFile(String path) {

        MediaScannerConnection.scanFile(mContext,
                new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        AppUtils.log_e("GalleryAdapter", "Finished scanning " + path);
                    }
                });
    }

    /**
     * Saves the stored album through RoomRepository.updateAlbum; imageFile is not read. Success is
     * silent and an error is only logged.
     */
    public void deleteImage(ImageFiles imageFile) {

        RoomRepository.get().updateAlbum(album, new RoomDataHandler() {

            @Override
            public void onDeleteImage(String Message) {
            }

            @Override
            public void onError(String msg) {
                Log.e("Error: ", msg);
            }
        });


    }
}

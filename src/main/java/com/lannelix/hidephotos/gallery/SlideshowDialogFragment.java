/*
 * Pages through an album's images full screen and lets the user unhide or permanently delete the
 * one showing. The arguments give the album, the files copied into images, and the start page. The
 * pager reads images directly, so updateArray refills that list in place and asks the pager to
 * rebuild. An observer on the album's image list only pings the listener; new contents reach this
 * dialog only through updateArray, and an empty list closes it.
 */
package com.lannelix.hidephotos.gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.adapter.GalleryAdapter;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.TrackImageViewModel;

import java.util.ArrayList;

/**
 * Full-screen pager over an album's files (args "album", "files", "position"). The shown file can
 * be unhidden or deleted for good; whenever the album's rows change, the caller is asked for the
 * new list through onRefreshList.
 */
public class SlideshowDialogFragment extends DialogFragment {

    /**
     * Final and read by the pager adapter on every layout; it is refilled, never replaced, so the
     * adapter always sees the current list.
     */
    private final ArrayList<ImageFiles> images = new ArrayList<>();
    private Albums album;
    /**
     * May be null; the observer checks it before each call.
     */
    private Callback listener;
    private ViewPager viewPager;
    private TextView countTv;

    public interface Callback {
        void onRefreshList();
    }

    public static SlideshowDialogFragment newInstance() {
        return new SlideshowDialogFragment();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slideshow_dialog, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        countTv = view.findViewById(R.id.lbl_count);
        album = getArguments().getParcelable("album");
        images.addAll(getArguments().<ImageFiles>getParcelableArrayList("files"));

        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Glide loads the file asynchronously into a fresh view for each page; destroyItem
                // removes that view when the pager drops the page.
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(imageView).load(images.get(position).getPath()).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so
                // after updateArray no page keeps showing a removed file.
                return POSITION_NONE;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showCount();
            }
        });
        // When the start page is 0 the pager is already there and reports no selection, so the
        // count is also set directly.
        viewPager.setCurrentItem(getArguments().getInt("position"), false);
        showCount();

        view.findViewById(R.id.unhideBtn).setOnClickListener(v -> actOnCurrent(false));
        // Delete asks for confirmation first; unhide acts at once.
        view.findViewById(R.id.deleteBtn).setOnClickListener(v -> new AlertDialog.Builder(requireContext())
                .setMessage("Delete this file for good?")
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Delete", (dialog, which) -> actOnCurrent(true))
                .show());

        // The ViewModel is scoped to the hosting activity, not this dialog. The observer uses the
        // view's lifecycle, so it stops when the view is destroyed; the list it receives is
        // ignored, and the listener supplies the new one.
        ViewModelProviders.of(requireActivity()).get(TrackImageViewModel.class)
                .getCurrentImageList(album.getAlbum_name())
                .observe(getViewLifecycleOwner(), list -> {
                    if (listener != null) {
                        listener.onRefreshList();
                    }
                });
        return view;
    }

    /**
     * Runs the adapter's delete or unhide over a list of the shown file alone, marked selected.
     */
    private void actOnCurrent(boolean delete) {
        // A one-element list built for this call limits the adapter's selected-item action to the
        // shown file. The flag is restored afterwards, so the ImageFiles object shared with images
        // is left as it was.
        ImageFiles file = images.get(viewPager.getCurrentItem());
        ArrayList<ImageFiles> current = new ArrayList<>();
        current.add(file);
        boolean selected = file.isSelected();
        file.setSelected(true);
        GalleryAdapter adapter = new GalleryAdapter(requireContext(), current, null, album);
        if (delete) {
            adapter.deleteItems();
        } else {
            adapter.unlockImages();
        }
        file.setSelected(selected);
    }

    /**
     * An empty list means the last file is gone, so the dialog closes; dismissAllowingStateLoss
     * does not throw if the activity has already saved its state. Before the view exists, only the
     * list is replaced.
     */
    public void updateArray(ArrayList<ImageFiles> files) {
        images.clear();
        images.addAll(files);
        if (images.isEmpty()) {
            dismissAllowingStateLoss();
        } else if (viewPager != null) {
            viewPager.getAdapter().notifyDataSetChanged();
            showCount();
        }
    }

    private void showCount() {
        // Guards the get below, which would throw on an empty list.
        if (!images.isEmpty()) {
            // Third of five pages, named a.jpg, reads "3 of 5  a.jpg"; the pager index is
            // zero-based, hence the + 1.
            countTv.setText((viewPager.getCurrentItem() + 1) + " of " + images.size() + "  " + images.get(viewPager.getCurrentItem()).getName());
        }
    }
}

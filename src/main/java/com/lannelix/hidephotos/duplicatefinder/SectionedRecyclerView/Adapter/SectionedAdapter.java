/*
 * Lists groups of same-size paths as sectioned rows with a checkbox each, tracks which paths are
 * checked, and deletes the checked files on request. The constructor resets each group's first
 * path to unchecked and seeds a running count and byte total from what the session still reports.
 * The checkbox listener then adjusts those totals on each toggle and reports them to the host.
 * Checking a box goes through checkIfGroupAllows, which keeps at least one path per group
 * unchecked. deleteCheckedFiles reads the same session and removes deleted paths from the group
 * lists before the views are refreshed.
 */
package com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.duplicatefinder.SectionedRV;
import com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model.CheckBoxSession;
import com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model.SectionDataModel;
import com.lannelix.hidephotos.duplicatefinder.Utility;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.AppUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

import xyz.neocrux.suziloader.SuziLoader;

/**
 * Shows the size groups from populateData. Each path's checked state lives in CheckBoxSession
 * keyed by path. Running count and byte total go to the host via showCheckedFiles, so ctx must be a
 * SectionedRV or the cast throws ClassCastException.
 */
public class SectionedAdapter extends SectionedRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Groups of paths, one SectionDataModel per header; deleteCheckedFiles removes entries from
     * these lists in place, so section sizes shrink after a delete.
     */
    private List<SectionDataModel> allData;
    Context ctx;
    /**
     * Running number of checked paths and the sum of their sizes in bytes; both change on each
     * check or uncheck handled below and are reported through showCheckedFiles.
     */
    int checkedCount = 0;
    double checkedSize = 0;
    SectionedRV sectionedRV;

    /**
     * One of "getImages", "getVideos", "getAudios" or "getFiles"; it picks the thumbnail source
     * here and the MIME type used when a thumbnail is tapped.
     */
    String type;
    CheckBoxSession checkBoxSession;

    public SectionedAdapter(List<SectionDataModel> allData, Context ctx, String type) {
        this.allData = allData;
        this.ctx = ctx;

        checkBoxSession = new CheckBoxSession(ctx);
        sectionedRV = (SectionedRV) ctx;
        this.type = type;



        /// initially false checkbox
        for (int i = 0; i < allData.size(); i++) {
            // Only the first path of each group is forced to unchecked, so each group starts with
            // that path kept.
            if (allData.get(i).getContents().get(0) != null) {
                checkBoxSession.setCheckedStatus(allData.get(i).getContents().get(0), false);
            }
        }

        // Counts whatever the session already reports as checked, so the totals start from earlier
        // selections of other paths rather than from zero.
        for (int i = 0; i < allData.size(); i++) {
            for (int j = 0; j < allData.get(i).getContents().size(); j++) {

                if (checkBoxSession.getCheckedStatus(allData.get(i).getContents().get(j))) {

                    double storageSize = Double.parseDouble(Utility.getFileSizeInBytes(allData.get(i).getContents().get(j)));

                    checkedSize += storageSize;
                    checkedCount++;

                }
            }
        }

        // The host hears nothing when no path starts checked.
        if (checkedCount != 0)
            sectionedRV.showCheckedFiles(checkedCount, checkedSize);

    }


    @Override
    public int getSectionCount() {
        return allData.size();
    }

    @Override
    public int getItemCount(int section) {
        // Rows per section equal that group's path count; relativePosition in onBindViewHolder
        // indexes the same list.
        return allData.get(section).getContents().size();
    }

    @Override
    public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int section) {
        final String sectionName = allData.get(section).getHeaderTitle();
        SectionViewHolder sectionViewHolder = (SectionViewHolder) holder;
        sectionViewHolder.sectionTitle.setText(sectionName);


    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int section, final int relativePosition, final int absolutePosition) {

        final ItemViewHolder iHolder = (ItemViewHolder) holder;

        // section and relativePosition index allData directly, so the row shows the group's path
        // at that position.
        final String path = allData.get(section).getContents().get(relativePosition);


        DecimalFormat df2 = new DecimalFormat("#0.00");
        /// title of images
        String fileName = path.substring(path.lastIndexOf("/") + 1);

        // Sizes go from bytes to KB to MB by dividing by 1024. 1,572,864 bytes is 1536 KB, which
        // is above 1024, so the row shows "1.50 MB"; 512,000 bytes gives "500.00 KB". Exactly 1024
        // KB is not above the limit and shows "1024.00 KB".
        double byte_size = Double.parseDouble(Utility.getFileSizeInBytes(path));
        double kb_calc = (byte_size / 1024);


        if (kb_calc > 1024) {
            double mb_calc = (kb_calc / 1024);

            String mbText = df2.format(mb_calc);
            iHolder.image_size.setText(mbText + " MB");

        } else {
            String kbText = df2.format(kb_calc);
            iHolder.image_size.setText(kbText + " KB");

        }

        iHolder.image_title.setText(fileName);

        iHolder.image_path.setText(path);


        // The old listener is removed first. A recycled holder still carries the listener of its
        // previous row, and setChecked would otherwise run it and change the totals for that row's
        // path.
        iHolder.checkBox.setOnCheckedChangeListener(null);
        iHolder.checkBox.setChecked(checkBoxSession.getCheckedStatus(path));

        iHolder.checkBox.setTag(checkBoxSession.getCheckedStatus(path));

        // section, path and iHolder are captured per bind, so each new listener acts on the row
        // currently shown.
        iHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking goes through checkIfGroupAllows, which may refuse and uncheck the box
                // again.
                if (buttonView.isChecked()) {

                    checkIfGroupAllows(section, path, iHolder);

                } else {

                    // Unchecking is never refused: the path is cleared in the session and its size
                    // leaves the total before the host is told.
                    checkBoxSession.setCheckedStatus(path, false);
                    checkedCount--;
                    double storageSize = Double.parseDouble(Utility.getFileSizeInBytes(path));
                    checkedSize -= storageSize;
                    sectionedRV.showCheckedFiles(checkedCount, checkedSize);
                }
            }
        });


        // Videos get a mini thumbnail from SuziLoader and images load through Glide, while audio
        // and other files show a fixed icon.
        if (type.equals("getVideos")) {
            new SuziLoader().with(ctx).load(path).into(iHolder.image_thumbnail).type("mini").show();
        } else if (type.equals("getImages")) {
            Glide.with(ctx).load(path).into(iHolder.image_thumbnail);
        }else if (type.equals("getAudios")) {
            iHolder.image_thumbnail.setImageResource(R.drawable.audio_icon);
        } else if (type.equals("getFiles")){
            iHolder.image_thumbnail.setImageResource(R.drawable.file_icon);
        }
    }


    /**
     * header is true for a section header row.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, boolean header) {

        View view;
        if (header) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_layout, parent, false);
            return new SectionViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout, parent, false);
            // Item holders get the type so a tapped thumbnail opens with the matching MIME type.
            return new ItemViewHolder(view, type);
        }

    }


    public static class SectionViewHolder extends RecyclerView.ViewHolder {

        final TextView sectionTitle;

        SectionViewHolder(View itemView) {
            super(itemView);
            sectionTitle = itemView.findViewById(R.id.header_id);

        }

    }

    /**
     * Row views for one path; the image_path text also serves as the path opened when the
     * thumbnail is tapped.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        final TextView image_title;
        final TextView image_path;
        final TextView image_size;
        final ImageView image_thumbnail;
        final CheckBox checkBox;

        final String type;

        ItemViewHolder(View itemView, String type) {
            super(itemView);
            this.type = type;

            image_title = itemView.findViewById(R.id.image_title);
            image_path = itemView.findViewById(R.id.image_path);
            image_size = itemView.findViewById(R.id.image_size);
            image_thumbnail = itemView.findViewById(R.id.img_thumbnail);
            checkBox = itemView.findViewById(R.id.checkbox);

            image_thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The intent takes its path from the image_path text, which onBindViewHolder
                    // sets to the bound path; for a type outside the four, no data is set.
                    Intent intent = new Intent(Intent.ACTION_VIEW);

                    if (ItemViewHolder.this.type.equals("getImages")) {

                        intent.setDataAndType(Uri.fromFile(new File(image_path.getText().toString())), "image/*");

                    } else if (ItemViewHolder.this.type.equals("getVideos")){

                        intent.setDataAndType(Uri.fromFile(new File(image_path.getText().toString())), "video/*");

                    }
                    else if (ItemViewHolder.this.type.equals("getAudios")){

                        intent.setDataAndType(Uri.fromFile(new File(image_path.getText().toString())), "audio/*");

                    }
                    else if (ItemViewHolder.this.type.equals("getFiles")){

                        intent.setDataAndType(Uri.fromFile(new File(image_path.getText().toString())), "application/*");

                    }



                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    // Any exception from startActivity, such as no app handling the intent, is
                    // printed, and the tap has no other effect.
                    try {
                        v.getContext().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });


        }

    }


    /**
     * Decides whether path may be checked. It counts the group's paths already checked in the
     * session, where path itself is still unchecked, adds one for this check, and refuses when
     * that would cover the whole group. With three paths and one checked, 1 + 1 = 2 < 3, so the
     * check is accepted. With two already checked, 3 >= 3, so it is refused.
     */
    public void checkIfGroupAllows(int section, String path, ItemViewHolder iHolder) {
        boolean accepted = true;

        if (section < allData.size()) {


            int checkedFiles = 0;
            int itemCount = 0;
            for (int a = 0; a < allData.get(section).getContents().size(); a++) {

                itemCount++;
                if (checkBoxSession.getCheckedStatus(allData.get(section).getContents().get(a))) {

                    checkedFiles++;
                }

            }
            int checkedWithThis = checkedFiles + 1;
            if (checkedWithThis >= itemCount) {
                accepted = false;
                // Puts the box back to unchecked; the path stays unchecked in the session.
                iHolder.checkBox.setChecked(false);
            } else {

                // Only an accepted check is written to the session.
                checkBoxSession.setCheckedStatus(path, true);
            }
        }
        // Totals change only when the check was accepted.
        if (!accepted) {
            AppUtils.makeToast(ctx, "Not All items can be selected_card_bg from this group");
        } else {

            // An accepted check, including one for a section index outside allData, adds one file
            // and its byte size and reports the totals.
            checkedCount++;
            double storageSize = Double.parseDouble(Utility.getFileSizeInBytes(path));
            checkedSize += storageSize;
            sectionedRV.showCheckedFiles(checkedCount, checkedSize);

        }
    }

    /**
     * Deletes every checked path and drops it from its group. Each group is walked from the last
     * index down so remove(b) shifts only items already visited. b < size holds for every index
     * reached, so the break at -1 ends the loop. Returns true only when every checked path was
     * deleted.
     */
    public boolean deleteCheckedFiles(Context ctx) {


        // The stored tree URI is read once; an empty string turns off the DocumentFile fallback
        // for every path in this call.
        Uri mUri = Uri.parse(AppPreferences.getTREE_URI(ctx));
        boolean isDeleted = false;
        boolean removed = false;
        boolean failed = false;
        for (int a = 0; a < allData.size(); a++) {
            int size = allData.get(a).getContents().size();


            for (int b = allData.get(a).getContents().size() - 1; b < size; b--) {
                if (b == -1) {

                    break;
                }


                if (checkBoxSession.getCheckedStatus(allData.get(a).getContents().get(b))) {

                    File file = new File(allData.get(a).getContents().get(b));


                    // A plain File.delete is tried first; only when it returns false does the code
                    // fall back to the tree URI.
                    isDeleted = file.delete();

                    if (isDeleted) {

                        allData.get(a).getContents().remove(b);
                        removed = true;

                    } else {
                        if (!mUri.toString().isEmpty()) {

                            // getDocumentFile maps the path onto the granted tree. It yields null
                            // for a path outside a secondary storage volume, leaving isDeleted
                            // false.
                            DocumentFile f = Utility.getDocumentFile(file, false, mUri);

                            if (f != null) {
                                isDeleted = f.delete();
                            }
                            if (isDeleted) {

                                allData.get(a).getContents().remove(b);
                                removed = true;
                            } else {

                                // After a fallback failure the stored tree URI is cleared, so
                                // later calls skip the fallback, while this call keeps using its
                                // local mUri.
                                AppPreferences.setTREE_URI(ctx, Uri.parse(""));
                            }
                        }
                    }
                    // failed collects every checked path that stayed on disk, whichever route was
                    // tried.
                    failed |= !isDeleted;
                }
            }
        }

        // Any removal refreshes the list, even when a later deletion fails.
        if (removed) {
            // Called from SectionedRV's background task: the views hear of it on the main thread.
            ((SectionedRV) ctx).runOnUiThread(this::notifyDataSetChanged);
        }

        return removed && !failed;
    }


}

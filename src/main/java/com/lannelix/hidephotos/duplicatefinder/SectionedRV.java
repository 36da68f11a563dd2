/*
 * Scans storage for duplicate files of the category in the "Type" extra, lists them in sections
 * and deletes the ones the user checks. ScanTask fills hashmapDuplicatedata and duplicateSections
 * through Utility on a worker thread, then shows either the empty layout or a single-column
 * RecyclerView backed by SectionedAdapter. delete_items confirms that something is checked and
 * runs DeleteData, which has the adapter delete files off the main thread. On failure with no
 * stored tree URI, it offers the Storage Access Framework picker; otherwise it opens the success
 * screen after two seconds.
 */
package com.lannelix.hidephotos.duplicatefinder;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Adapter.SectionedAdapter;
import com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.ItemDecoration.DividerItemDecoration;
import com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model.CheckBoxSession;
import com.lannelix.hidephotos.duplicatefinder.SectionedRecyclerView.Model.SectionDataModel;
import com.lannelix.hidephotos.screens.BaseActivity;
import com.lannelix.hidephotos.sharedpref.AppPreferences;
import com.lannelix.hidephotos.utils.StackManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SectionedRV extends BaseActivity {

    /**
     * Result of Utility.duplicateFinder; each scan replaces it rather than merging into it.
     */
    Map<Long, List<String>> hashmapDuplicatedata = new HashMap<>();
    /**
     * Written on ScanTask's worker thread and read on the main thread in onPostExecute, which
     * AsyncTask runs after doInBackground.
     */
    List<SectionDataModel> duplicateSections = new ArrayList<>();
    SectionedAdapter adapter;
    SectionedRV mContext;
    /**
     * Created during construction on the main thread, so runnables posted to it run on the main
     * thread and may touch views.
     */
    private Handler handler = new Handler();
    /**
     * Text last built by showCheckedFiles; it is handed to the success screen.
     */
    private String fileSizeDeleted;
    String type;
    private Dialog mDialog;
    private Uri treeUri;
    /**
     * Request code that onActivityResult uses to recognise the folder picker's result.
     */
    private int REQUEST_CODE_STORAGE_ACCESS = 111;
    /**
     * Set on DeleteData's worker thread and read in its onPostExecute.
     */
    private boolean filesDeleted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sectioned_rv);
        mContext = this;
        // The list stays hidden until ScanTask finishes and chooses between it and the empty
        // layout.
        findViewById(R.id.data_layout).setVisibility(View.GONE);
        Bundle bb = getIntent().getExtras();
        // Must be one of the four values handled below; any other value keeps the default icon and
        // gives an empty result in findDuplicates.
        type = bb.getString("Type");

        switch (type) {
            case "getImages":
                ((ImageView) findViewById(R.id.loadingIv)).setImageResource(R.drawable.ic_photo);
                break;
            case "getVideos":
                ((ImageView) findViewById(R.id.loadingIv)).setImageResource(R.drawable.ic_video);
                break;
            case "getFiles":
                ((ImageView) findViewById(R.id.loadingIv)).setImageResource(R.drawable.ic_files);
                break;
            case "getAudios":
                ((ImageView) findViewById(R.id.loadingIv)).setImageResource(R.drawable.ic_audio);
                break;

        }
        // Scanning runs off the main thread; ScanTask never reads the empty string argument.
        new ScanTask().execute("");

    }

    /**
     * Takes a View so it can serve as a click handler; the view is ignored and the screen closes.
     */
    public void finish(View vv) {
        finish();
    }

    /**
     * Runs on ScanTask's worker thread, so it must not touch views. Each case makes the same call
     * with type, and an unrecognised type leaves the cleared, empty map for populateData to turn
     * into sections.
     */
    private void findDuplicates() {
        hashmapDuplicatedata.clear();
        switch (type) {
            case "getImages":
                hashmapDuplicatedata = Utility.duplicateFinder(Utility.getFilesfromStorage(mContext, type));
                break;
            case "getVideos":
                hashmapDuplicatedata = Utility.duplicateFinder(Utility.getFilesfromStorage(mContext, type));
                break;
            case "getFiles":
                hashmapDuplicatedata = Utility.duplicateFinder(Utility.getFilesfromStorage(mContext, type));
                break;
            case "getAudios":
                hashmapDuplicatedata = Utility.duplicateFinder(Utility.getFilesfromStorage(mContext, type));
                break;

        }

        duplicateSections = Utility.populateData(hashmapDuplicatedata);
    }

    /**
     * filesize is divided by 1024 for the KB figure, and again when that exceeds 1024, with two
     * decimals: 3,145,728 gives 3072 KB and then 3.00 MB, while 512,000 gives 500.00 KB. A zero
     * count shows zeros whatever the size.
     */
    public void showCheckedFiles(int fileCount, double filesize) {

        DecimalFormat format = new DecimalFormat("#0.00");

        if (fileCount != 0) {
            double tot = filesize / 1024;
            if (tot > 1024) {
                tot = tot / 1024;
                fileSizeDeleted = "(" + fileCount + "File(s)," + format.format(tot) + " MB size) ";
                ((TextView) findViewById(R.id.fileSizeDetails)).setText(fileSizeDeleted);
            } else {
                fileSizeDeleted = "(" + fileCount + "File(s)," + format.format(tot) + " KB size) ";
                ((TextView) findViewById(R.id.fileSizeDetails)).setText(fileSizeDeleted);
            }

        } else {
            fileSizeDeleted = "(0 File(s),0 KB size)";
            ((TextView) findViewById(R.id.fileSizeDetails)).setText(fileSizeDeleted);

        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every entry in the "myapp" preferences file, not only values this screen wrote,
        // so nothing stored there carries into the next visit.
        getSharedPreferences("myapp", MODE_PRIVATE).edit().clear().apply();
    }

    public void setUpRecyclerView(List<SectionDataModel> data) {
        RecyclerView recyclerView = findViewById(R.id.recycler_view);


        // Called once after the scan; calling it again would add a second divider decoration to
        // the same view.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, null));
        recyclerView.setHasFixedSize(true);
        // The adapter receives the activity and the type, and it is the adapter that later deletes
        // files for DeleteData.
        adapter = new SectionedAdapter(data, this, type);
        // A span count of 1 gives one item per row; the adapter gets the same manager before it is
        // attached.
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        adapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

    }

    public void delete_items(View vv) {
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(this);

        CheckBoxSession checkBoxSession = new CheckBoxSession(this);
        int files = 0;
        // Only whether anything is checked matters: both loops stop at the first checked file, so
        // files ends as 0 or 1 and works as a flag.
        for (int i = 0; i < duplicateSections.size(); i++) {
            if (files > 0) {
                break;
            }
            for (int x = 0; x < duplicateSections.get(i).getContents().size(); x++) {
                // Checked state is read per content item from CheckBoxSession, not from the
                // adapter.
                if (checkBoxSession.getCheckedStatus(duplicateSections.get(i).getContents().get(x))) {
                    files++;
                }
                if (files > 0) {
                    break;
                }
            }

        }
        if (files == 0) {

            alertdialog.setTitle("No Files Selected");
            alertdialog.setMessage("Please select at least on Item");
            alertdialog.setNegativeButton("OK", new DialogInterface.OnClickListener() {


                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });


        } else {
            alertdialog.setTitle("DELETE Files");
            alertdialog.setMessage("Do you want to delete files?");
            alertdialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertdialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Deletion starts before the dialog is dismissed; DeleteData's onPreExecute
                    // swaps in the loading view at once.
                    new DeleteData().execute();
                    dialog.dismiss();
                }
            });

        }
        AlertDialog alert = alertdialog.create();
        // Showing a dialog on a finishing activity fails with a window token error, so it is
        // skipped then.
        if (!isFinishing()) {
            alert.show();
        }


    }

    /**
     * Deletes the checked files on a worker thread while a loading view covers the list; the
     * outcome reaches onPostExecute through filesDeleted, not through the returned string.
     */
    public class DeleteData extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
            findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
            findViewById(R.id.avloadingIndicatorViewPacman).setVisibility(View.VISIBLE);
            findViewById(R.id.data_layout).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.searchingTv)).setText("Please wait");
        }

        @Override
        protected String doInBackground(String... params) {
            // deleteCheckedFiles receives the activity and reports success as a boolean.
            if (adapter.deleteCheckedFiles(SectionedRV.this)) {
                filesDeleted = true;
            } else {
                filesDeleted = false;
            }
            return ("Executed");
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {

            // Goes back to the list and asks for SD card access only when deletion failed and no
            // tree URI is saved; a failure with a saved URI still moves on to the success screen.
            if (!filesDeleted && AppPreferences.getTREE_URI(SectionedRV.this).isEmpty()) {
                showSDCardDialogue();
                findViewById(R.id.loadingLayout).setVisibility(View.GONE);
                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                findViewById(R.id.avloadingIndicatorViewPacman).setVisibility(View.GONE);
                findViewById(R.id.data_layout).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.loadingLayout).setVisibility(View.VISIBLE);
                findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
                findViewById(R.id.avloadingIndicatorViewPacman).setVisibility(View.VISIBLE);
                findViewById(R.id.data_layout).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.searchingTv)).setText("Deleting duplicates..");
                // The loading view stays up during the two-second delay before the success screen
                // opens.
                gotoSuccessScreenRunnable();

            }
        }
    }

    private class ScanTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            findDuplicates();


            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            findViewById(R.id.loadingLayout).setVisibility(View.GONE);
            // An empty section list shows the no-items layout; loadingLayout is hidden in both
            // cases.
            if (duplicateSections.size() <= 0) {


                findViewById(R.id.noItemFoundLayout).setVisibility(View.VISIBLE);

            } else {
                findViewById(R.id.data_layout).setVisibility(View.VISIBLE);
                setUpRecyclerView(duplicateSections);
            }


        }
    }

    public void showSDCardDialogue() {

        // Uses a custom layout whose grantSDcardAccess button opens the folder picker; that button
        // does not dismiss the dialog.
        mDialog = new Dialog(this, R.style.actionSheetTheme);
        mDialog.setContentView(R.layout.permission_ask_dialogue);
        // getWindow can return null, so setting the animation is guarded; a failure only loses the
        // animation.
        try {
            mDialog.getWindow().getAttributes().windowAnimations = R.style.animationdialog;
        } catch (Exception e) {
            e.printStackTrace();
        }
        mDialog.findViewById(R.id.grantSDcardAccess).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                triggerStorageAccessFramework();
            }
        });
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Helper to ask the user to grant permission to a given SD card.
     */


    private void triggerStorageAccessFramework() {
        // ACTION_OPEN_DOCUMENT_TREE lets the user pick a folder tree; the chosen URI comes back in
        // onActivityResult under REQUEST_CODE_STORAGE_ACCESS.
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        startActivityForResult(intent, REQUEST_CODE_STORAGE_ACCESS);
    }


    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);

        if (requestCode == REQUEST_CODE_STORAGE_ACCESS) {
            // Reset first so a cancelled picker leaves the field null; in that case the preference
            // saved earlier is not touched.
            treeUri = null;
            if (resultCode == Activity.RESULT_OK) {
                // Get Uri from Storage Access Framework.
                treeUri = resultData.getData();
                // Saving it means the next DeleteData failure finds a non-empty tree URI and no
                // longer shows the SD card dialog.
                AppPreferences.setTREE_URI(this, treeUri);
                // Persist URI.
                int takeFlags = resultData.getFlags();
                // takePersistableUriPermission accepts only the read and write grant flags, so all
                // other flags on the result are masked off first.
                takeFlags &= (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            }
        }
    }


    /**
     * Waits two seconds on the main-thread handler, then opens the success screen and finishes, so
     * Back does not return to this list.
     */
    private void gotoSuccessScreenRunnable() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                StackManager.gotoSuccessScreen(SectionedRV.this, fileSizeDeleted);
                finish();

            }
        };
        handler.postDelayed(r, 2000);
    }
}

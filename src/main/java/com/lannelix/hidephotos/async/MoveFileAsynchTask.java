/*
 * Moves an uploaded image into another album, both on Google Drive and on the device.
 * getParentsAndMove first reads the file's current Drive parents. Its success listener chains into
 * moveFile, which swaps those parents for the new album's id. A successful move then chains into
 * moveToOtherFolder, which moves the local file under the base path given to the constructor. Each
 * step starts only after the previous one succeeded. Every failure shows a toast and dismisses the
 * shared dialog from Dialogs, and the success path does not dismiss it in this class.
 */
package com.lannelix.hidephotos.async;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Dialogs;
import com.lannelix.hidephotos.utils.GoogleUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.services.drive.Drive;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MoveFileAsynchTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "Move File";
    private Drive googleDriveService;
    private Albums newAlbum;
    private ImageFiles imageFile;
    /**
     * Static, so both Drive calls of every move made through this class share one thread and run
     * in queue order.
     */
    private static final Executor mExecutor = Executors.newSingleThreadExecutor();
    private GoogleSignInAccount account;
    private Context context;
    /**
     * Base directory that local album folders sit under; moveToOtherFolder shows how the paths are
     * built from it.
     */
    private final String path;

    public MoveFileAsynchTask(Context context, Albums newAlbum, ImageFiles imageFile, String path) {

        this.newAlbum = newAlbum;
        this.imageFile = imageFile;
        this.context = context;
        this.path = path;

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        account = GoogleSignIn.getLastSignedInAccount(context);
        googleDriveService = GoogleUtils.getInstance().getDriveService(account);

    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The image's Drive id is used without a check, so the image must already have one.
        getParentsAndMove(newAlbum, imageFile);
        return null;
    }

    public Task<com.google.api.services.drive.model.File> getParentsAndMove(Albums newAlbum, ImageFiles imageFile) {

        return Tasks.call(mExecutor, new Callable<com.google.api.services.drive.model.File>() {
            @Override
            public com.google.api.services.drive.model.File call() throws Exception {

                return googleDriveService
                        .files()
                        .get(imageFile.getImage_id())
                        .setFields("parents")
                        .execute();
            }
        }).addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
            @Override
            public void onSuccess(com.google.api.services.drive.model.File file) {

                StringBuilder previousParents = new StringBuilder();
                // Builds a comma-separated id list with a trailing comma; for example, parents
                // ["p1", "p2"] become "p1,p2,".
                for (String parent : file.getParents()) {
                    previousParents.append(parent);
                    previousParents.append(',');
                }
                // This listener runs on the main thread, so the second Drive call is queued back
                // onto the executor rather than run inline.
                moveFile(newAlbum, imageFile, previousParents);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                AppUtils.makeToast(context, e.getMessage());
                Dialogs.INSTANCE.dismissDialog();
            }
        });
    }

    public Task<com.google.api.services.drive.model.File> moveFile(Albums newAlbum, ImageFiles imageFile, StringBuilder previousParents) {

        return Tasks.call(mExecutor, new Callable<com.google.api.services.drive.model.File>() {
            @Override
            public com.google.api.services.drive.model.File call() throws Exception {
                return googleDriveService
                        .files()
                        .update(
                                imageFile.getImage_id(),
                                null)
                        .setAddParents(newAlbum.getId())
                        .setRemoveParents(previousParents.toString())
                        .setFields("id, parents,name").execute();
            }
        }).addOnSuccessListener(new OnSuccessListener<com.google.api.services.drive.model.File>() {
            @Override
            public void onSuccess(com.google.api.services.drive.model.File file) {

                // The id is among the requested fields, so a null one means the response did not
                // describe the file. That case shows a generic error instead of moving the file
                // locally.
                if (file.getId() != null) {
                    Log.i(TAG, "File Successfully moved" + file.getName());
                    moveToOtherFolder(newAlbum.getAlbum_name(), imageFile);
                } else {

                    Dialogs.INSTANCE.dismissDialog();
                    AppUtils.makeToast(context, "Something Went Wrong");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception e) {

                Dialogs.INSTANCE.dismissDialog();
                AppUtils.makeToast(context, e.getMessage());
            }
        });

    }


    /**
     * With path "/v", album "A", name "p.jpg" and newAlbumName "B", the source is "/v/A/p.jpg" and
     * the target folder is "/v/B".
     */
    public void moveToOtherFolder(String newAlbumName, ImageFiles file) {


        // Runs only after Drive has confirmed the move, so a Drive failure leaves the local file
        // where it was.
        AppUtils.moveFileOrDirectory(context,
                path +
                        "/" + file.getAlbumName() + "/" + file.getName(),
                path + "/" + newAlbumName, file, newAlbumName);

    }


}

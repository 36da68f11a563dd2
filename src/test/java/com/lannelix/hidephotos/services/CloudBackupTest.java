/*
 * Runs the Drive backup flows end to end against DriveServer, a local server that keeps an
 * account's files in a folder named after the account, with each file's content under its id and
 * its metadata in id.json. The before-hook points the app at the server and at the account through
 * the drive.root.url and google.account system properties, and the after-hook stops the server and
 * clears both properties. Tests seed Drive with putOnDrive and the database with queue rows, start
 * services through run, and then poll with waitFor, because the services finish their work
 * asynchronously. Connecting, the services and logout all rely on the signed-in account, so most
 * tests call signIn or connect first.
 */
package com.lannelix.hidephotos.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.lannelix.hidephotos.R;
import com.lannelix.hidephotos.async.UnSyncAsynchTask;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.room.FilesToBeDeleted;
import com.lannelix.hidephotos.room.FilesToBeDownloaded;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RoomRequestHandler;
import com.lannelix.hidephotos.screens.AlbumsTestBase;
import com.lannelix.hidephotos.screens.BackUpActivity;
import com.lannelix.hidephotos.screens.ConnectGoogleDrive;
import com.lannelix.hidephotos.screens.MainAlbumsActivity;
import com.lannelix.hidephotos.sharedpref.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Set;

import drive.DriveServer;

/**
 * Cloud backup against the Drive stand-in (drive.DriveServer) started on a free port of this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudBackupTest extends AlbumsTestBase {
    /**
     * Each test gets a new root, so Drive files never carry over from one test to the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private DriveServer server;
    private File store;

    @Before
    public void startDrive() throws Exception {
        File root = tmp.newFolder();
        // Port 0 lets the server bind any free port, and url() then reports the port it actually
        // bound.
        server = new DriveServer(0, root);
        // This is the folder the server uses for the default test account, and putOnDrive writes
        // into it directly.
        store = new File(root, "vault.user@example.com");
        store.mkdirs();
        System.setProperty("drive.root.url", server.url());
        System.setProperty("google.account", "vault.user@example.com");
    }

    @After
    public void stopDrive() {
        server.stop();
        System.clearProperty("drive.root.url");
        System.clearProperty("google.account");
    }

    @Test
    public void connectFindsBackupQueuesMissingFilesAndRestoreDownloadsThem() throws Exception {
        // Drive holds a.jpg in Main Album and b.jpg in Trips, with each name carrying its album
        // after a colon.
        putOnDrive("id1", "a.jpg:Main Album", "A");
        putOnDrive("id2", "b.jpg:Trips", "B");
        new File(app.getFilesDir(), "Main Album").mkdirs();
        // a.jpg already exists locally, so only b.jpg is queued: the found-backup dialog reports 2
        // files, but only 1 download is queued.
        Files.write(new File(app.getFilesDir(), "Main Album/a.jpg").toPath(), "A".getBytes());

        connect();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("2 files", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.filesCount)).getText().toString());
        assertEquals(1, AppDatabase.getInstance().FilesToBeDownloadedDao().countDownloadingFiles());

        ShadowDialog.getLatestDialog().findViewById(R.id.restoreBtn).performClick();
        // The restore button starts DownloadService, and run creates and starts it with the same
        // intent the app sent.
        run(DownloadService.class, shadowOf(app).getNextStartedService());
        File restored = new File(app.getFilesDir(), "Trips/b.jpg");
        waitFor(() -> AppPreferences.getIsDownloadComplete(app));
        assertArrayEquals("B".getBytes(), Files.readAllBytes(restored.toPath()));
        assertEquals(0, AppDatabase.getInstance().FilesToBeDownloadedDao().countDownloadingFiles());
        // The restored row takes its album from the name suffix and its image id from the Drive
        // id, and it is marked as synced.
        ImageFiles row = AppDatabase.getInstance().ImageFilesDao().findImageFileByName("b.jpg").blockingGet();
        assertEquals("Trips", row.getAlbumName());
        assertEquals("id2", row.getImage_id());
        assertTrue(row.isSync());
    }

    @Test
    public void anotherAccountFindsAnEmptyDrive() throws Exception {
        putOnDrive("id1", "a.jpg:Main Album", "A");
        // Switching the account after seeding makes the server look in another account's folder,
        // which is empty, so the total is 0 and no backup dialog appears.
        System.setProperty("google.account", "someone.else@example.com");
        connect();
        waitFor(() -> AppPreferences.isCheckTotalFileDone(app));
        assertEquals(0, AppPreferences.getTotalFiles(app));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void connectOfflineShowsNoInternetMessage() {
        // With no active network, the connect tap must stop at a snackbar and never start the
        // sign-in request.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ConnectGoogleDrive screen = Robolectric.buildActivity(ConnectGoogleDrive.class).setup().get();
        screen.findViewById(R.id.connectBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = screen.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Please turn on your internet connection ", message.getText().toString());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    @Test
    public void hiddenPhotoWithBackupOnIsUploadedAsFileAndAlbum() throws Exception {
        signIn();
        AppPreferences.saveisBackUp(app, true);
        album("Main Album");
        MainAlbumsActivity screen = Robolectric.buildActivity(MainAlbumsActivity.class).setup().get();
        settle();
        // The bytes picked here are checked below to equal the bytes of the string p.jpg once
        // uploaded.
        pick(screen, picture("p.jpg"));

        run(UploadFileService.class, shadowOf(app).getNextStartedService());
        // The upload counts as done once the row is marked synced, and its image id is then the
        // Drive id under which the server stored it.
        waitFor(() -> AppDatabase.getInstance().ImageFilesDao().findImageFileByName("p.jpg").blockingGet().isSync());
        String id = AppDatabase.getInstance().ImageFilesDao().findImageFileByName("p.jpg").blockingGet().getImage_id();
        // The metadata must carry the name with its album suffix and place the file in
        // appDataFolder.
        assertTrue(new String(Files.readAllBytes(new File(store, id + ".json").toPath())).contains("\"name\":\"p.jpg:Main Album\""));
        assertTrue(new String(Files.readAllBytes(new File(store, id + ".json").toPath())).contains("appDataFolder"));
        assertArrayEquals("p.jpg".getBytes(), Files.readAllBytes(new File(store, id).toPath()));
    }

    @Test
    public void deletedSyncedPhotosLoseTheirDriveCopyAndLeaveTheQueue() throws Exception {
        signIn();
        putOnDrive("id1", "a.jpg:Main Album", "A");
        queueDelete("id1");
        // This id was never put on Drive, and its queue row must still be removed, or the count
        // would never reach 0.
        queueDelete("gone-already");

        run(DeleteFilesService.class, new Intent(app, DeleteFilesService.class));
        waitFor(() -> AppDatabase.getInstance().FilesToBeDeletedDao().countFilesToBeDeleted() == 0);
        assertFalse(new File(store, "id1.json").exists());
        // The empty queue and the completion flag are waited for separately.
        waitFor(() -> AppPreferences.getIsDeleteComplete(app));
    }

    @Test
    public void logoutClearsTheQueuesAndSignsOut() throws Exception {
        signIn();
        // Rows exist in both queues, so logout has something to clear in each.
        FilesToBeDownloaded download = new FilesToBeDownloaded();
        download.setFileId("id2");
        AppDatabase.getInstance().FilesToBeDownloadedDao().insertFilesToBeDownloaded(download);
        queueDelete("id1");

        BackUpActivity screen = Robolectric.buildActivity(BackUpActivity.class).setup().get();
        assertEquals("vault.user@example.com", screen.emailTv.getText().toString());
        // The switch is clicked once to check that wifi-only is saved, then clicked again to flip
        // it back.
        screen.switch_wifi.performClick();
        assertTrue(AppPreferences.getisOnlyWifi(app));
        screen.switch_wifi.performClick();
        screen.findViewById(R.id.logoutBtn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> AppDatabase.getInstance().FilesToBeDeletedDao().countFilesToBeDeleted() == 0
                && AppDatabase.getInstance().FilesToBeDownloadedDao().countDownloadingFiles() == 0);
        assertNull(GoogleSignIn.getLastSignedInAccount(app));
        assertEquals(ConnectGoogleDrive.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aDatabaseRestoreFromAMissingBackupIsNotReportedAsDone() throws Exception {
        boolean[] done = {false};
        // The flag sits in an array so that the lambda can set it.
        RoomRequestHandler.get().restoreDatabase(new File(tmp.getRoot(), "missing-backup"), value -> done[0] = true);
        settle();
        // A backup file that does not exist must never reach the callback.
        assertFalse(done[0]);
    }

    @Test
    public void restoreAfterADeletedImageKeepsTheOtherImages() throws Exception {
        signIn();
        putOnDrive("id2", "b.jpg:Trips", "B");
        // Row 2 is an image that already exists, and downloading b.jpg adds a second row, so the
        // count must be 2 and not 1.
        AppDatabase.getInstance().ImageFilesDao().insertImageFile(image(2, "a.jpg"));
        FilesToBeDownloaded download = new FilesToBeDownloaded();
        download.setFileId("id2");
        download.setFileName("b.jpg");
        download.setAlbumName("Trips");
        AppDatabase.getInstance().FilesToBeDownloadedDao().insertFilesToBeDownloaded(download);

        run(DownloadService.class, new Intent(app, DownloadService.class));
        waitFor(() -> AppPreferences.getIsDownloadComplete(app));
        assertEquals(2, AppDatabase.getInstance().ImageFilesDao().countImageFiles());
    }

    @Test
    public void unsyncingAnImageWhoseDriveCopyIsGoneMarksItUnsynced() throws Exception {
        signIn();
        ImageFiles image = image(1, "a.jpg");
        image.setImage_id("gone-already");
        image.setSync(true);
        AppDatabase.getInstance().ImageFilesDao().insertImageFile(image);

        // Drive has no file with this id, yet the task must still clear the synced flag.
        new UnSyncAsynchTask(app, image).execute();
        waitFor(() -> !AppDatabase.getInstance().ImageFilesDao().findImageFileByName("a.jpg").blockingGet().isSync());
    }

    @Test
    public void tappingTheUploadingNotificationOpensBackup() throws Exception {
        signIn();
        AppPreferences.saveisBackUp(app, true);
        AppDatabase.getInstance().ImageFilesDao().insertImageFile(image(1, "a.jpg"));
        // The replacement executor ignores every task given to it, so the upload never runs and
        // the service stays in the foreground with its notification.
        ShadowPausedAsyncTask.overrideExecutor(upload -> { });

        // The idsList extra carries the row ids to upload, here just row 1.
        Intent start = new Intent(app, UploadFileService.class).putExtra("idsList", new ArrayList<>(Collections.singletonList(1L)));
        UploadFileService service = Robolectric.buildService(UploadFileService.class, start).create().startCommand(0, 1).get();
        settle();
        // Sending the notification's content intent must open BackUpActivity.
        shadowOf(service).getLastForegroundNotification().contentIntent.send();
        assertEquals(BackUpActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resumingTheBackupScreenKeepsOneReceiverOfEachKind() throws Exception {
        // These are baseline counts taken before the screen starts; after two pause and resume
        // cycles, each kind must be up by exactly one, so resuming never registers a second
        // receiver.
        int download = receiversFor("download"), delete = receiversFor("delete"), upload = receiversFor("upload");
        Robolectric.buildActivity(BackUpActivity.class).setup().pause().resume().pause().resume();
        assertEquals(download + 1, receiversFor("download"));
        assertEquals(delete + 1, receiversFor("delete"));
        assertEquals(upload + 1, receiversFor("upload"));
    }

    @Test
    public void backupScreenKeepsOneCountObserverEachWhileUploadAndDeleteRunAndDropsThemOnDestroy() throws Exception {
        signIn();
        ActivityManager.RunningServiceInfo uploading = new ActivityManager.RunningServiceInfo();
        uploading.service = new ComponentName(app, UploadFileService.class);
        ActivityManager.RunningServiceInfo deleting = new ActivityManager.RunningServiceInfo();
        deleting.service = new ComponentName(app, DeleteFilesService.class);
        // Both services are reported as running, which is the state in which the screen observes
        // the upload and delete counts.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Arrays.asList(uploading, deleting));
        ImageFiles image = image(1, "a.jpg");
        // A row that is still syncing and a queued delete give both counts something to report.
        image.setSyncronizing(true);
        AppDatabase.getInstance().ImageFilesDao().insertImageFile(image);
        queueDelete("id1");
        // Against this baseline, exactly 2 more observed LiveData must exist after setup and two
        // resumes, and destroy must bring the count back to the baseline.
        int observed = observedLiveData();

        ActivityController<BackUpActivity> screen = Robolectric.buildActivity(BackUpActivity.class).setup().pause().resume().pause().resume();
        settle();
        assertEquals(observed + 2, observedLiveData());
        screen.pause().stop().destroy();
        assertEquals(observed, observedLiveData());
    }

    /** Room LiveData that has observers now. */
    private static int observedLiveData() throws Exception {
        // The invalidation tracker's container holds each Room LiveData that currently has
        // observers; both fields are private, so they are reached by reflection.
        Field container = AppDatabase.getInstance().getInvalidationTracker().getClass().getDeclaredField("mInvalidationLiveDataContainer");
        container.setAccessible(true);
        Field set = container.getType().getDeclaredField("mLiveDataSet");
        set.setAccessible(true);
        return ((Set<?>) set.get(container.get(AppDatabase.getInstance().getInvalidationTracker()))).size();
    }

    /** A hidden image's row in Main Album, not yet stored. */
    private ImageFiles image(long id, String name) {
        ImageFiles image = new ImageFiles();
        image.setId(id);
        image.setName(name);
        // The path points to Main Album under the files folder, but no file is written there.
        image.setPath(new File(app.getFilesDir(), "Main Album/" + name).getPath());
        image.setAlbumName("Main Album");
        return image;
    }

    private static void connect() {
        ConnectGoogleDrive screen = Robolectric.buildActivity(ConnectGoogleDrive.class).setup().get();
        screen.findViewById(R.id.connectBtn).performClick();
        // The sign-in intent is handed back as its own result data.
        Intent signIn = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(signIn, Activity.RESULT_OK, signIn);
    }

    private void signIn() {
        // Only the call itself matters here; the task it returns is ignored.
        GoogleSignIn.getSignedInAccountFromIntent(GoogleSignIn.getClient(app, GoogleSignInOptions.DEFAULT_SIGN_IN).getSignInIntent());
    }

    private void putOnDrive(String id, String name, String content) throws Exception {
        Files.write(new File(store, id).toPath(), content.getBytes());
        // The metadata records the album after a colon in the name and places the file in
        // appDataFolder, the same shape the upload test checks for.
        Files.write(new File(store, id + ".json").toPath(), ("{\"id\":\"" + id + "\",\"name\":\"" + name
                + "\",\"mimeType\":\"application/json\",\"parents\":[\"appDataFolder\"]}").getBytes());
    }

    private static void queueDelete(String driveId) {
        FilesToBeDeleted file = new FilesToBeDeleted();
        file.setImage_id(driveId);
        AppDatabase.getInstance().FilesToBeDeletedDao().insertFileToBeDeleted(file);
    }

    private static <T extends Service> void run(Class<T> service, Intent intent) {
        // Only create and the start command run, and the controller is discarded, so the service
        // is never destroyed by this helper.
        Robolectric.buildService(service, intent).create().startCommand(0, 1);
    }
}

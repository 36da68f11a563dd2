/*
 * Moves the app's Room database work off the main thread and hands results back on it, through one
 * eagerly built singleton. One-shot reads subscribe to a DAO Single on the io scheduler and pass
 * the row or list to an OnResponseCallback on the main thread. The writes wrap a blocking DAO call
 * in Single.fromCallable the same way. All of them except insertImagesList report a fixed message
 * string instead of the DAO's count or id. The LiveData getters return the DAO's observable
 * queries unchanged. restoreDatabase and wipeData act on the whole database rather than on single
 * rows.
 */
package com.lannelix.hidephotos.room;

import androidx.lifecycle.LiveData;

import com.lannelix.hidephotos.App;
import com.lannelix.hidephotos.database.AppDatabase;
import com.lannelix.hidephotos.listeners.GenCallback;
import com.lannelix.hidephotos.listeners.GenObserver;
import com.lannelix.hidephotos.listeners.OnResponseCallback;
import com.lannelix.hidephotos.utils.AppUtils;
import com.lannelix.hidephotos.utils.Logger;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static io.reactivex.android.schedulers.AndroidSchedulers.mainThread;

/**
 * Each method fetches AppDatabase.getInstance() at call time, so the handler keeps no database
 * reference and no state other than its singleton.
 */
public class RoomRequestHandler {

    /**
     * Built when the class loads, so get() needs no lock and hands every caller this same object.
     */
    private static RoomRequestHandler instance = new RoomRequestHandler();
    /**
     * Private, which leaves the static field as the only instance.
     */
    private RoomRequestHandler() {
    }

    public static RoomRequestHandler get() {return instance;}

    /**
     * Runs the copy on the io scheduler and calls callback on the main thread with null once the
     * copy is done. An IOException from the copy is logged and ends the Completable with an error,
     * so the callback fires only after a successful copy.
     */
    public void restoreDatabase(final File backupFile, final GenCallback<Void> callback) {
        // Completable.fromCallable allows the checked IOException and ignores the Callable's null
        // return, signalling only completion or error. subscribeOn still puts the copy on io even
        // though it is written after observeOn, because it acts on subscription, not on emissions.
        Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() throws IOException {
                // The copy targets the app's database file, resolved by the name "album-database"
                // through the application context.
                File currentDB = App.getInstance().getDatabasePath("album-database");
                try {
                    AppUtils.copyFile(null,backupFile, currentDB, new Albums());
                } catch (IOException e) {
                    Logger.log("Backup exception",e.toString());
                    throw e;
                }
                return null;
            }
        }).observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GenObserver<Void>() {
                    @Override
                    public void onComplete() {
                        // GenObserver's own completion handling runs first, then the caller is
                        // told.
                        super.onComplete();
                        // Void has no value other than null, so null is all the callback can get.
                        callback.onCallback(null);
                    }
                });

    }

    /**
     * Clears every table on io and reports nothing back: there is no callback and the result goes
     * to a bare GenObserver, so a caller cannot learn when the tables are empty or whether
     * clearing failed.
     */
    public void wipeData() {
        Completable.fromAction(new Action() {
            @Override
            public void run() {
                // Room's clearAllTables may not run on the main thread, which is why it is wrapped
                // in fromAction and subscribed on io.
                AppDatabase.getInstance().clearAllTables();
            }
        }).observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new GenObserver<>());
    }

    /**
     * Reads all album rows once, off the main thread, and delivers them on the main thread. The
     * list is a snapshot and does not follow later changes, unlike getAlbumsLiveData.
     */
    public void getAllAlbums(OnResponseCallback onResponseCallback) {
        AppDatabase.getInstance().AlbumsDao().findAllAlbums()
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Albums>>() {
                    // The Disposable is dropped, so the query cannot be cancelled and the callback
                    // still fires after its caller has gone away.
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Albums> albumsList) {
                        // The raw cast holds only if the DAO's list is an ArrayList.
                        onResponseCallback.onResponseList((ArrayList) albumsList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the message is forwarded, so the exception type is lost, and
                        // getMessage() can be null for an exception built without one.
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Same pattern as getAllAlbums, leaving out excludedAlbumName inside the DAO.
     */
    public void getAlbums(String excludedAlbumName,OnResponseCallback onResponseCallback) {
        // excludedAlbumName reaches the DAO unchanged; how null or an unknown name is treated is
        // up to the query.
        AppDatabase.getInstance().AlbumsDao().findAlbums(excludedAlbumName)
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<Albums>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<Albums> albumsList) {
                        onResponseCallback.onResponseList((ArrayList) albumsList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed query reaches the caller only as this message string.
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Looks up one album. RxJava forbids a null success value, so onResponse never gets null; how
     * a missing name is signalled depends on the DAO's Single.
     */
    public void getAlbumByName(String albumName,OnResponseCallback onResponseCallback) {
        AppDatabase.getInstance().AlbumsDao().findAlbumByName(albumName)
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<Albums>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Albums album) {
                        onResponseCallback.onResponse(album);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Package-private, like the other writes. The DAO's changed-row count is dropped, so an update
     * that changes 0 rows still reports "Album Updated".
     */
    void updateAlbum(final Albums album, final OnResponseCallback callback) {

        // fromCallable defers the blocking DAO call until subscription, so it runs on the io
        // thread chosen below rather than on the caller's thread.
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().AlbumsDao().updateAlbum(album);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        // Sent only on success. onError is not overridden, so a failed update
                        // never reaches callback.
                        callback.onResponse("Album Updated");
                    }
                });
    }

    /**
     * Same flow as updateAlbum: a delete that matches 0 rows still reports "Album Deleted", and
     * failures are not forwarded.
     */
    void deleteAlbum(final Albums album, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().AlbumsDao().deleteAlbum(album);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("Album Deleted");
                    }
                });
    }

    /**
     * Calls the same DAO delete as deleteFilesToBeDownloaded. It differs in its message and in
     * forwarding errors to callback.onError.
     */
    void deleteDownloadableFile(final FilesToBeDownloaded file, final OnResponseCallback callback) {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().FilesToBeDownloadedDao().deleteFilesToBeDownloaded(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("Dowloadable File Deleted");
                    }
                    @Override
                    public void onError(Throwable e) {
                        // super.onError is not called, so GenObserver's own error handling is
                        // skipped in favour of the callback.
                        callback.onError(e.getMessage());
                    }
                });
    }

    /**
     * The new row id from the DAO is dropped. Callers get only "Album Inserted" and must query
     * again to learn the id.
     */
    void insertAlbum(final Albums album, final OnResponseCallback callback) {
        Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return AppDatabase.getInstance().AlbumsDao().insertAlbum(album);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        super.onSuccess(id);
                        callback.onResponse("Album Inserted");
                    }
                });
    }

    /**
     * One-off snapshot of all image rows; getImageFilesLiveData gives a list that follows changes.
     */
    public void getAllImages(OnResponseCallback onResponseCallback) {
        AppDatabase.getInstance().ImageFilesDao().findAllImageFiles()
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<ImageFiles>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ImageFiles> imageFilesList) {
                        onResponseCallback.onResponseList((ArrayList) imageFilesList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Snapshot read of the recycle-bin rows, delivered the same way as getAllAlbums.
     */
    public void getAllRecycleBinFiles(OnResponseCallback onResponseCallback) {
        AppDatabase.getInstance().RecycleBinFilesDao().findAllRecycleBinFiles()
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<RecycleBinImages>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<RecycleBinImages> recycleBinImagesList) {
                        onResponseCallback.onResponseList((ArrayList) recycleBinImagesList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Snapshot read of the downloadable-file rows; nothing here updates it later.
     */
    public void getAllDownloadableFiles(OnResponseCallback onResponseCallback) {
        AppDatabase.getInstance().FilesToBeDownloadedDao().findAllDownloadableFiles()
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<FilesToBeDownloaded>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<FilesToBeDownloaded> filesList) {
                        onResponseCallback.onResponseList((ArrayList) filesList);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Same single-row pattern as getAlbumByName, on the image table, so onResponse never gets null
     * here either.
     */
    public void getImageByName(String imageName, OnResponseCallback onResponseCallback) {
        AppDatabase.getInstance().ImageFilesDao().findImageFileByName(imageName)
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<ImageFiles>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(ImageFiles imageFile) {
                        onResponseCallback.onResponse(imageFile);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Delivers the album's rows as a list through onResponseList, not a single image through
     * onResponse.
     */
    public void getImageByAlbumName(String name, OnResponseCallback onResponseCallback) {
        AppDatabase.getInstance().ImageFilesDao().findImageFilesByAlbumName(name)
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<ImageFiles>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ImageFiles> imageFiles) {
                        onResponseCallback.onResponseList((ArrayList) imageFiles);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    public void getImagesByAlbumNameAndUploading(String name, OnResponseCallback onResponseCallback) {
        // The uploading flag is fixed to true here; the DAO method itself takes it as a parameter.
        AppDatabase.getInstance().ImageFilesDao().findImageFilesByAlbumNameAndUploading(name, true)
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<ImageFiles>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ImageFiles> imageFiles) {
                        onResponseCallback.onResponseList((ArrayList) imageFiles);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Static, unlike the other queries. It uses the DAO's Single directly.
     */
    public static void getImageFilesByIds(List<Long> idList, OnResponseCallback onResponseCallback) {
        // Being static, this can be called without get() and reads no instance state.
        AppDatabase.getInstance().ImageFilesDao().findImageFilesByIds(idList)
                .observeOn(mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new SingleObserver<List<ImageFiles>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(List<ImageFiles> imageFiles) {
                        onResponseCallback.onResponseList((ArrayList) imageFiles);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As in the instance reads, only the message string reaches the caller.
                        onResponseCallback.onError(e.getMessage());
                    }
                });
    }

    /**
     * The updated-row count is ignored, so "Image Updated" also comes when 0 rows matched.
     * Failures are not forwarded.
     */
    void updateImage(final ImageFiles imageFile, final OnResponseCallback callback) {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().ImageFilesDao().updateImageFile(imageFile);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("Image Updated");
                    }
                });
    }

    /**
     * The whole list goes to the DAO in one call, and whatever Integer it returns is dropped. Any
     * outcome that does not throw reports the same message.
     */
    void updateImageList(final List<ImageFiles> imageFileList, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().ImageFilesDao().updateImagesList(imageFileList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("Image Files Updated");
                    }
                });
    }

    /**
     * Same shape as updateImage, on the recycle-bin table; the count is dropped and errors are not
     * forwarded.
     */
    void updateRecycleBinFile(final RecycleBinImages imageFile, final OnResponseCallback callback) {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().RecycleBinFilesDao().updateRecycleBinFile(imageFile);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("RecycleBin Image Updated");
                    }
                });
    }

    /**
     * Failures are not forwarded, since onError is not overridden, unlike insertImage.
     */
    void deleteImage(final ImageFiles imageFile, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().ImageFilesDao().deleteImageFile(imageFile);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("Image Deleted");
                    }
                });
    }

    /**
     * Only the DAO row delete runs here; nothing in this method touches the filesystem.
     */
    void deleteFile(final FilesToBeDeleted file, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().FilesToBeDeletedDao().deleteFileToBeDeleted(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("File Deleted");
                    }
                });
    }

    /**
     * Calls the same DAO method as deleteDownloadableFile, but errors are not forwarded and the
     * message differs.
     */
    void deleteFilesToBeDownloaded(final FilesToBeDownloaded file, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().FilesToBeDownloadedDao().deleteFilesToBeDownloaded(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("Downloaded File Deleted");
                    }
                });
    }

    /**
     * The deleted-row count is dropped, so "RecycleBin Image Deleted" comes even when no row
     * matched.
     */
    void deleteRecycleBinFile(final RecycleBinImages imageFile, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().RecycleBinFilesDao().deleteRecycleBinFile(imageFile);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("RecycleBin Image Deleted");
                    }
                });
    }

    /**
     * Unlike updateImage, failures reach callback.onError as a message, and super.onError is
     * skipped.
     */
    void insertImage(final ImageFiles imageFile, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return AppDatabase.getInstance().ImageFilesDao().insertImageFile(imageFile);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        super.onSuccess(id);
                        callback.onResponse("Image Inserted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }
                });
    }

    /**
     * insertImageFiles already returns a Single, so no fromCallable wrapper is needed, and
     * subscribeOn still moves the insert onto io. The returned ids list goes to onResponseList
     * instead of a fixed message.
     */
    void insertImagesList(final List<ImageFiles> filesList, final OnResponseCallback callback) {

        AppDatabase.getInstance().ImageFilesDao().insertImageFiles(filesList)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<List<Long>>() {
                    @Override
                    public void onSuccess(List<Long> ids) {
                        // super.onSuccess is not called here, unlike in the fromCallable writes,
                        // so GenObserver's success handling is skipped.
                        callback.onResponseList((ArrayList) ids);
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Forwards errors like insertImage; the returned id is dropped.
     */
    void insertRecycleBinFile(final RecycleBinImages imageFile, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return AppDatabase.getInstance().RecycleBinFilesDao().insertRecycleBinFile(imageFile);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        super.onSuccess(id);
                        callback.onResponse("RecycleBin Image Inserted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Same pattern for a FilesToBeDeleted row: the id is dropped and the error message is
     * forwarded.
     */
    void insertFile(final FilesToBeDeleted file, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return AppDatabase.getInstance().FilesToBeDeletedDao().insertFileToBeDeleted(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        super.onSuccess(id);
                        callback.onResponse("File Inserted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }
                });
    }

    /**
     * Same pattern for a FilesToBeDownloaded row: the id is dropped and the error message is
     * forwarded.
     */
    void insertFileToBeDownloaded(final FilesToBeDownloaded file, final OnResponseCallback callback) {

        Single.fromCallable(new Callable<Long>() {
            @Override
            public Long call() {
                return AppDatabase.getInstance().FilesToBeDownloadedDao().insertFilesToBeDownloaded(file);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Long>() {
                    @Override
                    public void onSuccess(Long id) {
                        super.onSuccess(id);
                        callback.onResponse("Downloadable File Inserted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e.getMessage());
                    }
                });
    }

    /**
     * The DAO's LiveData is returned as is. It needs no scheduler here because LiveData delivers
     * to observers on the main thread and emits again when the queried rows change.
     */
    public LiveData<List<ImageFiles>> getImageFilesLiveDataByAlbumName(String name) {
        return AppDatabase.getInstance().ImageFilesDao()
                .findImageFilesLiveDataByAlbumName(name);
    }

    /**
     * Unfiltered counterpart of getImageFilesLiveDataByAlbumName.
     */
    public LiveData<List<ImageFiles>> getImageFilesLiveData() {
        return AppDatabase.getInstance().ImageFilesDao()
                .findImageFilesLiveData();
    }

    /**
     * Follows the recycle-bin table the same way, with no extra work in this class.
     */
    public LiveData<List<RecycleBinImages>> getRecycleBinFilesLiveData() {
        return AppDatabase.getInstance().RecycleBinFilesDao()
                .findRecycleBinFilesLiveData();
    }

    /**
     * Passed straight through from the FilesToBeDeleted DAO.
     */
    public LiveData<List<FilesToBeDeleted>> getFilesToBeDeletedLiveData() {
        return AppDatabase.getInstance().FilesToBeDeletedDao().findFilesToBeDeletedLiveData();
    }

    /**
     * Live counterpart of getAllAlbums, which reads only once.
     */
    public LiveData<List<Albums>> getAlbumsLiveData() {
        return AppDatabase.getInstance().AlbumsDao()
                .findAlbumsLiveData();
    }

    /**
     * LiveData can carry null, which the Single in getImageByName cannot deliver, so observers
     * must allow for it.
     */
    public LiveData<ImageFiles> getImageFileLiveDataByName(String name) {
        return AppDatabase.getInstance().ImageFilesDao().findImageFileLiveData(name);
    }

    /**
     * Empties the downloadable table. The removed-row count is dropped, so an already empty table
     * (count 0) still reports "All DownloadableFiles Deleted".
     */
    void deleteAllDownloadableFiles(final OnResponseCallback callback) {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().FilesToBeDownloadedDao().deleteAllDownloadedFiles();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("All DownloadableFiles Deleted");
                    }
                });
    }

    /**
     * Same as deleteAllDownloadableFiles, for the FilesToBeDeleted table. Failures are not
     * forwarded.
     */
    void deleteAllDeletableFiles(final OnResponseCallback callback) {
        Single.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() {
                return AppDatabase.getInstance().FilesToBeDeletedDao().deleteAllDeleteableFiles();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(mainThread())
                .subscribe(new GenObserver<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        super.onSuccess(count);
                        callback.onResponse("All Files Deleted");
                    }
                });
    }

    /**
     * Like getImageFileLiveDataByName, this LiveData may hold null, and observers must allow for
     * it.
     */
    public LiveData<Albums> getAlbumLiveDataByAlbumName(String name) {
        return AppDatabase.getInstance().AlbumsDao().findAlbumLiveData(name);
    }

    /**
     * Unlike getImagesByAlbumNameAndUploading, the caller chooses the flag here and no album
     * filter is applied.
     */
    public LiveData<List<ImageFiles>> getUploadingImageFilesLiveData(boolean isUploading) {
        return AppDatabase.getInstance().ImageFilesDao().findUploadingImageFilesLiveData(isUploading);
    }
}

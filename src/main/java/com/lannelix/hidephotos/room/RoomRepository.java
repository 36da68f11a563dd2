/*
 * Passes database requests to RoomRequestHandler and turns the replies back into typed calls on an
 * IRoomDataHandler. Each callback-based method first stores the caller's handler in mDataHandler
 * and then gives the request the shared onResponseCallback. When a reply comes, that callback
 * picks the handler method by the reply's runtime type or, for plain strings, by the status text.
 * The LiveData getters skip the handler and return the request handler's observable queries.
 * Because mDataHandler is a single field per instance, each reply goes to whichever handler the
 * most recent call on that instance stored.
 */
package com.lannelix.hidephotos.room;

import androidx.lifecycle.LiveData;

import com.lannelix.hidephotos.listeners.OnResponseCallback;

import java.util.ArrayList;
import java.util.List;

public class RoomRepository {

    /**
     * Written by every callback-based request and read by onResponseCallback when a reply arrives.
     * It stays null until the first request on this instance.
     */
    private IRoomDataHandler mDataHandler;
    /**
     * Created eagerly when the class loads, so get() needs no locking. Every caller of get()
     * shares this one instance and its mDataHandler.
     */
    private static RoomRepository instance = new RoomRepository();

    /**
     * Private, so instances come only from get() or getNew().
     */
    private RoomRepository() {
    }

    public static RoomRepository get() {
        return instance;
    }

    /**
     * Gives a caller its own instance, whose mDataHandler is not overwritten by requests made
     * through the shared one from get().
     */
    public static RoomRepository getNew() {
        return new RoomRepository();
    }

    /**
     * One callback object per instance, used by every request except getAllDownloadableFiles. It
     * keeps no handler of its own and reads mDataHandler each time it fires.
     */
    private OnResponseCallback onResponseCallback = new OnResponseCallback() {
        @Override
        public void onResponse(Object response) {
            // Single-object replies are matched by concrete type in this order. A reply of any
            // other non-String type is dropped without a handler call.
            if (response instanceof Albums) {
                mDataHandler.onGetAlbum((Albums) response);
            } else if (response instanceof ImageFiles) {
                mDataHandler.onGetImage((ImageFiles) response);
            } else if (response instanceof RecycleBinImages) {
                mDataHandler.onGetRecycleBinFile((RecycleBinImages) response);
            } else if (response instanceof FilesToBeDeleted) {
                mDataHandler.onGetFile((FilesToBeDeleted) response);
            } else if (response instanceof FilesToBeDeleted) {
                mDataHandler.onGetFile((FilesToBeDeleted) response);
            } else if (response instanceof String) {
                // Write and delete operations answer with a status string rather than an entity,
                // and the text decides which handler method runs.
                String message = (String) response;
                // Matching ignores case, so "image updated" also reaches onUpdateImage. A string
                // that matches no branch is ignored, and the matched handler receives the message
                // text as it arrived.
                if (message.equalsIgnoreCase("Image Updated")) {
                    mDataHandler.onUpdateImage(message);
                } else if (message.equalsIgnoreCase("All DownloadableFiles Deleted")) {
                    mDataHandler.onDeleteDownloadableFiles(message);
                } else if (message.equalsIgnoreCase("All Files Deleted")) {
                    mDataHandler.onDeleteDeletableFiles(message);
                } else if (message.equalsIgnoreCase("Album Updated")) {
                    mDataHandler.onUpdateAlbum(message);
                } else if (message.equalsIgnoreCase("Image Deleted")) {
                    mDataHandler.onDeleteImage(message);
                } else if (message.equalsIgnoreCase("Album Deleted")) {
                    mDataHandler.onDeleteAlbum(message);
                } else if (message.equalsIgnoreCase("Image Inserted")) {
                    mDataHandler.onInsertImage(message);
                } else if (message.equalsIgnoreCase("Album Inserted")) {
                    mDataHandler.onInsertAlbum(message);
                } else if (message.equalsIgnoreCase("RecycleBin Image Inserted")) {
                    mDataHandler.onInsertRecycleBinFile(message);
                } else if (message.equalsIgnoreCase("RecycleBin Image Updated")) {
                    mDataHandler.onUpdateRecycleBinFile(message);
                } else if (message.equalsIgnoreCase("RecycleBin Image Deleted")) {
                    mDataHandler.onDeleteRecycleBinFile(message);
                } else if (message.equalsIgnoreCase("File Inserted")) {
                    mDataHandler.onInsertFile(message);
                } else if (message.equalsIgnoreCase("File Updated")) {
                    mDataHandler.onUpdateFile(message);
                } else if (message.equalsIgnoreCase("File Deleted")) {
                    mDataHandler.onDeleteFile(message);
                } else if (message.equalsIgnoreCase("Move File Inserted")) {
                    mDataHandler.onInsertMoveFile(message);
                } else if (message.equalsIgnoreCase("Move File Deleted")) {
                    mDataHandler.onDeleteMoveFile(message);
                } else if (message.equalsIgnoreCase("Downloadable File Inserted")) {
                    mDataHandler.onInsertDownloadableFile(message);
                } else if (message.equalsIgnoreCase("Dowloadable File Deleted")) {
                    mDataHandler.onDeleteDownloadableFile(message);
                }else if (message.equalsIgnoreCase("Image Files Updated")) {
                    mDataHandler.onUpdateImageList(message);
                }
            }
        }

        @Override
        public void onResponseList(ArrayList<?> obj) {
            // A null or empty list is dropped without any handler call, because there is no first
            // element whose type could pick the target.
            if (obj != null && obj.size() > 0) {
                // Only element 0 is inspected, and the whole list is cast on that basis. For
                // example, a list whose first item is an Albums is handed to onGetAlbums as a
                // List<Albums>.
                if (obj.get(0) instanceof Albums) {
                    mDataHandler.onGetAlbums((List<Albums>) obj);
                } else if (obj.get(0) instanceof ImageFiles) {
                    mDataHandler.onGetImageList((List<ImageFiles>) obj);
                } else if (obj.get(0) instanceof RecycleBinImages) {
                    mDataHandler.onGetRecycleBinFilesList((List<RecycleBinImages>) obj);
                }else if (obj.get(0) instanceof FilesToBeDeleted) {
                    mDataHandler.onGetFileList((List<FilesToBeDeleted>) obj);
                }else if (obj.get(0) instanceof FilesToBeDownloaded) {
                    mDataHandler.onGetDownloadableFileList((List<FilesToBeDownloaded>) obj);
                }else if (obj.get(0) instanceof Long) {
                    mDataHandler.onGetImagesIdsList((List<Long>) obj);
                }
            }
        }

        @Override
        public void onError(String errorMessage) {
            // Errors from any request on the shared callback go to the current mDataHandler, and
            // the message is passed through unchanged.
            mDataHandler.onError(errorMessage);
        }
    };


    /**
     * Every callback method below follows this pattern: store the handler before starting the
     * request, because the reply can arrive on the shared callback at any point after the call.
     */
    public void getAllAlbums(final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        // A non-empty List of Albums in reply is routed to onGetAlbums.
        RoomRequestHandler.get().getAllAlbums(onResponseCallback);
    }

    public void getAlbums(final String excludedAlbumName, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().getAlbums(excludedAlbumName, onResponseCallback);
    }

    public void getAlbumByName(final String name, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().getAlbumByName(name, onResponseCallback);
    }

    public void insertAlbum(final Albums album, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().insertAlbum(album, onResponseCallback);
    }

    public void deleteAlbum(final Albums album, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().deleteAlbum(album, onResponseCallback);
    }
    public void deleteDownloadableFile(final FilesToBeDownloaded file, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().deleteDownloadableFile(file, onResponseCallback);
    }

    public void updateAlbum(final Albums album, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().updateAlbum(album, onResponseCallback);
    }


    public void getAllImages(final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().getAllImages(onResponseCallback);
    }

    /**
     * Answers an empty queue too, which the shared callback drops: DownloadService ends its run on
     * it.
     */
    public void getAllDownloadableFiles(final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        // Uses its own callback, which holds iDataHandler directly instead of reading
        // mDataHandler. This reply therefore reaches this caller even if another request replaces
        // mDataHandler before it arrives.
        RoomRequestHandler.get().getAllDownloadableFiles(new OnResponseCallback() {
            // Single-object replies are ignored for this request.
            @Override
            public void onResponse(Object response) {
            }

            @Override
            public void onResponseList(ArrayList<?> list) {
                // The list is passed on without the shared callback's size check and without
                // looking at element types.
                iDataHandler.onGetDownloadableFileList((List<FilesToBeDownloaded>) list);
            }

            @Override
            public void onError(String errorMessage) {
                iDataHandler.onError(errorMessage);
            }
        });
    }

    public void getImageByName(final String imagename, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().getImageByName(imagename, onResponseCallback);
    }

    public void insertImage(final ImageFiles image, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().insertImage(image, onResponseCallback);
    }

    public void insertImagesList(final List<ImageFiles> imageslist, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().insertImagesList(imageslist, onResponseCallback);
    }

    public void deleteImage(final ImageFiles image, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().deleteImage(image, onResponseCallback);
    }
    public void deleteFile(final FilesToBeDeleted filetobedeleted, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().deleteFile(filetobedeleted, onResponseCallback);
    }


    public void insertRecycleBinFile(final RecycleBinImages recycleBinImage, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().insertRecycleBinFile(recycleBinImage, onResponseCallback);
    }


    public void insertFile(final FilesToBeDeleted filetobedeleted, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().insertFile(filetobedeleted, onResponseCallback);
    }

    public void insertDownloadableFile(final FilesToBeDownloaded filesToBeDownloaded, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().insertFileToBeDownloaded(filesToBeDownloaded, onResponseCallback);
    }

    public void deleteRecycleBinFile(final RecycleBinImages recycleBinImage, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().deleteRecycleBinFile(recycleBinImage, onResponseCallback);
    }
    public void updateImage(final ImageFiles image, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().updateImage(image, onResponseCallback);
    }
    public void updateImageList(final List<ImageFiles> list, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().updateImageList(list, onResponseCallback);
    }

    public void updateRecycleBinFile(final RecycleBinImages recycleBinImage, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().updateRecycleBinFile(recycleBinImage, onResponseCallback);
    }

    /**
     * A List of ImageFiles in reply is delivered to onGetImageList, and a single ImageFiles reply
     * goes to onGetImage instead.
     */
    public void getImageListByAlbumName(final String albumName, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().getImageByAlbumName(albumName, onResponseCallback);
    }

    public void getRecycleBinFilesList(final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().getAllRecycleBinFiles(onResponseCallback);
    }

    /**
     * The album's rows flagged as uploading, delivered through onGetImageList.
     */
    public void getImageListByAlbumNameAndUploading(final String albumName, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().getImagesByAlbumNameAndUploading(albumName, onResponseCallback);
    }

    /**
     * Pairs with insertImagesList. Ids from that call can be turned back into ImageFiles here.
     */
    public void getImageListByIds(final List<Long> ids, final IRoomDataHandler iDataHandler) {
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().getImageFilesByIds(ids, onResponseCallback);
    }


    /**
     * The LiveData getters take no handler and leave mDataHandler untouched. Observers receive
     * updates directly from the returned object.
     */
    public LiveData<List<ImageFiles>> getImageFilesLiveDataByAlbumName(final String albumName) {
        return RoomRequestHandler.get().getImageFilesLiveDataByAlbumName(albumName);
    }

    public LiveData<List<Albums>> getAlbumsLiveData() {
        return RoomRequestHandler.get().getAlbumsLiveData();
    }

    public LiveData<ImageFiles> getImageFileLiveDataByName(final String name) {
        return RoomRequestHandler.get().getImageFileLiveDataByName(name);
    }

    public LiveData<Albums> getAlbumLiveDataByAlbumName(final String albumName) {
        return RoomRequestHandler.get().getAlbumLiveDataByAlbumName(albumName);
    }

    /**
     * isUploading is forwarded unchanged as the query argument.
     */
    public LiveData<List<ImageFiles>> getUploadingImageFilesLiveData(final boolean isUploading) {
        return RoomRequestHandler.get().getUploadingImageFilesLiveData(isUploading);
    }

    /**
     * Completion is reported as "All Files Deleted", which is routed to onDeleteDeletableFiles.
     */
    public  void deleteAllDeleteableFiles(final IRoomDataHandler iDataHandler){
        // Like the bulk delete below, this takes no argument, so the request handler alone decides
        // which rows are removed.
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().deleteAllDeletableFiles(onResponseCallback);
    }

    /**
     * A reply of "All DownloadableFiles Deleted", in any letter case, is routed to
     * onDeleteDownloadableFiles.
     */
    public  void deleteAllDownloadableFiles(final IRoomDataHandler iDataHandler){
        this.mDataHandler = iDataHandler;
        RoomRequestHandler.get().deleteAllDownloadableFiles(onResponseCallback);
    }

    public LiveData<List<ImageFiles>> getImageFilesLiveData() {
        return RoomRequestHandler.get().getImageFilesLiveData();
    }

    public LiveData<List<RecycleBinImages>> getRecycleBinFilesLiveData() {
        return RoomRequestHandler.get().getRecycleBinFilesLiveData();
    }

    /**
     * Like the other LiveData getters, this forwards to the RoomRequestHandler singleton on each
     * call instead of keeping the LiveData here.
     */
    public LiveData<List<FilesToBeDeleted>>getFilesToBeDeletedLiveData() {
        return RoomRequestHandler.get().getFilesToBeDeletedLiveData();
    }

}

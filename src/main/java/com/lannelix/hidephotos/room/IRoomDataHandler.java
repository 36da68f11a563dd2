/*
 * Callback contract for the results of database work on the Room entities in this package. Writes
 * report back through methods that take a String, reads through methods that take the fetched
 * entity, a list of entities or a list of ids, and failures through onError.
 */
package com.lannelix.hidephotos.room;

import java.util.List;

/**
 * Implementers must supply every method; RoomDataHandler gives empty ones so a subclass can
 * override only those it needs.
 */
public interface IRoomDataHandler {

    void onInsertFile(String str);

    void onDeleteFile(String str);

    void onDeleteDeletableFiles(String str);

    void onDeleteDownloadableFiles(String str);

    void onDeleteDownloadableFile(String str);

    void onUpdateFile(String str);

    void onGetFile(FilesToBeDeleted filesToBeDeleted);

    void onGetFileList(List<FilesToBeDeleted> filesToBeDeletedList);

    void onInsertImage(String str);

    void onDeleteImage(String str);

    void onUpdateImage(String str);

    void onGetImage(ImageFiles imageFiles);

    void onGetImageList(List<ImageFiles> imageFilesList);

    /**
     * Delivers image ids as Longs, the type of the ImageFiles primary key.
     */
    void onGetImagesIdsList(List<Long> idsList);

    void onUpdateImageList(String str);

    void onInsertDownloadableFile(String str);

    void onGetDownloadableFileList(List<FilesToBeDownloaded> notDownloadedFilesList);

    void onInsertAlbum(String str);

    void onGetAlbum(Albums albums);

    void onGetAlbums(List<Albums> albumsList);

    void onUpdateAlbum(String str);

    void onDeleteAlbum(String str);

    void onInsertRecycleBinFile(String str);

    void onGetRecycleBinFilesList(List<RecycleBinImages> recycleBinImagesList);

    void onGetRecycleBinFile(RecycleBinImages recycleBinImage);

    void onUpdateRecycleBinFile(String str);

    void onDeleteRecycleBinFile(String str);

    /**
     * This is the only failure callback, and it receives the message text as given.
     */
    void onError(String errorMsg);

    void onInsertMoveFile(String str);

    void onDeleteMoveFile(String str);

    void onUpdateMoveFile(String str);

}

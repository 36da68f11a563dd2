/*
 * Gives an empty body for every callback in IRoomDataHandler. A caller can subclass it and
 * override only the results it cares about, while the rest are ignored.
 */
package com.lannelix.hidephotos.room;

import java.util.List;

/**
 * Every method here does nothing and returns nothing, so an event whose method is not overridden
 * is dropped without trace.
 */
public class RoomDataHandler implements IRoomDataHandler {

    /**
     * Write results arrive as a String, and this base class ignores them.
     */
    @Override
    public void onInsertFile(String str) {

    }

    @Override
    public void onDeleteFile(String str) {

    }

    @Override
    public void onDeleteDeletableFiles(String str) {

    }

    @Override
    public void onDeleteDownloadableFiles(String str) {

    }

    @Override
    public void onDeleteDownloadableFile(String str) {

    }

    @Override
    public void onUpdateFile(String str) {

    }

    @Override
    public void onGetFile(FilesToBeDeleted filesToBeDeleted) {

    }

    @Override
    public void onGetFileList(List<FilesToBeDeleted> filesToBeDeletedList) {

    }

    @Override
    public void onInsertImage(String str) {

    }

    @Override
    public void onDeleteImage(String str) {

    }

    @Override
    public void onUpdateImage(String str) {

    }

    @Override
    public void onGetImage(ImageFiles imageFiles) {

    }

    @Override
    public void onGetImageList(List<ImageFiles> imageFilesList) {

    }

    /**
     * Empty like every other method here; the ids list is ignored.
     */
    @Override
    public void onGetImagesIdsList(List<Long> idsList) {
    }

    @Override
    public void onUpdateImageList(String str) {

    }

    @Override
    public void onInsertDownloadableFile(String str) {

    }

    @Override
    public void onGetDownloadableFileList(List<FilesToBeDownloaded> notDownloadedFilesList) {

    }

    @Override
    public void onInsertAlbum(String str) {

    }

    @Override
    public void onGetAlbum(Albums albums) {

    }

    @Override
    public void onGetAlbums(List<Albums> albumsList) {

    }

    @Override
    public void onUpdateAlbum(String str) {

    }

    @Override
    public void onDeleteAlbum(String str) {

    }

    @Override
    public void onInsertRecycleBinFile(String str) {

    }

    @Override
    public void onGetRecycleBinFilesList(List<RecycleBinImages> recycleBinImagesList) {

    }

    @Override
    public void onGetRecycleBinFile(RecycleBinImages recycleBinImage) {

    }

    @Override
    public void onUpdateRecycleBinFile(String str) {

    }

    @Override
    public void onDeleteRecycleBinFile(String str) {

    }

    /**
     * Left empty like the rest, so error messages go nowhere unless a subclass overrides this
     * method.
     */
    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onInsertMoveFile(String str) {

    }

    @Override
    public void onDeleteMoveFile(String str) {

    }

    @Override
    public void onUpdateMoveFile(String str) {

    }
}

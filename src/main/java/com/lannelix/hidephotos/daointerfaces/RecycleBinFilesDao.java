/*
 * Declares the operations on recycle-bin image records, with the same kinds of lookups by album
 * name, name and uploading flag, and the same counts, as the image-file DAO. Reads return an
 * RxJava Single, LiveData or a plain blocking value.
 */
package com.lannelix.hidephotos.daointerfaces;

import androidx.lifecycle.LiveData;

import com.lannelix.hidephotos.room.RecycleBinImages;

import io.reactivex.Single;

import java.util.List;

public interface RecycleBinFilesDao {

    Long insertRecycleBinFile(RecycleBinImages recycleBinFile);

    Integer deleteRecycleBinFile(RecycleBinImages recycleBinFile);

    /**
     * Unlike insertRecycleBinFile, the batch insert returns nothing, so callers get back no row
     * ids.
     */
    void insertRecycleBinFiles(List<RecycleBinImages> imageFiles);

    Integer updateRecycleBinFile(RecycleBinImages recycleBinFile);

    Single<List<RecycleBinImages>> findAllRecycleBinFiles();

    LiveData<List<RecycleBinImages>> findRecycleBinFilesLiveData();

    Single<List<RecycleBinImages>> findRecycleBinFilesByAlbumName(String albumName);

    Single<List<RecycleBinImages>> findRecycleBinFilesByAlbumNameAndUploading(String albumName, boolean isUploading);

    LiveData<List<RecycleBinImages>> findRecycleBinFilesLiveDataByAlbumName(String albumName);

    LiveData<List<RecycleBinImages>> findUploadingRecycleBinFilesLiveData(boolean isUploading);

    LiveData<RecycleBinImages> findRecycleBinFileLiveData(String name);

    Single<RecycleBinImages> findRecycleBinFileByName(String str);

    String getLastRecycleBinByAlbumName(String albumName);

    int checkLimit(boolean isUploaded, boolean isObfuscated);

    int countImageFiles();

    int countUploadedImageFiles(boolean isUploading);
}

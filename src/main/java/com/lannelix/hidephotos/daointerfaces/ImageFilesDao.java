/*
 * Declares the operations on stored image records: single and batch inserts, delete, update and a
 * list update, lookups by album name, name, id list or uploading flag, and several counts. Results
 * come in three shapes: an RxJava Single for one-shot reads, LiveData for observable reads, and
 * plain values for calls that block the caller.
 */
package com.lannelix.hidephotos.daointerfaces;

import androidx.lifecycle.LiveData;

import com.lannelix.hidephotos.room.ImageFiles;

import io.reactivex.Single;

import java.util.List;

public interface ImageFilesDao {

    Long insertImageFile(ImageFiles imageFile);

    Integer deleteImageFile(ImageFiles imageFile);

    Integer updateImageFile(ImageFiles imageFile);

    Single<List<ImageFiles>> findAllImageFiles();

    LiveData<List<ImageFiles>> findImageFilesLiveData();

    String findLastImagePathByAlbumName(String albumName);

    Single<List<ImageFiles>> findImageFilesByAlbumName(String albumName);

    Single<List<ImageFiles>> findImageFilesByAlbumNameAndUploading(String albumName, boolean isUploading);

    LiveData<List<ImageFiles>> findImageFilesLiveDataByAlbumName(String albumName);

    Single<List<ImageFiles>> findImageFilesByIds(List<Long> ids);

    LiveData<List<ImageFiles>> findUploadingImageFilesLiveData(boolean isUploading);

    Single<List<Long>> insertImageFiles(List<ImageFiles> imageFiles);

    LiveData<ImageFiles> findImageFileLiveData(String name);

    Single<ImageFiles> findImageFileByName(String str);

    String getLastImageByAlbumName(String albumName);

    int checkLimit(boolean isUploaded, boolean isObfuscated);

    int countImageFiles();

    int countUploadedImageFiles(boolean isUploading);

    LiveData<Integer> countUploadingImagesLiveData(boolean isUploading);

    int countUploadingImages(boolean isUploading);

    Integer updateImagesList(List<ImageFiles> imageFiles);
}

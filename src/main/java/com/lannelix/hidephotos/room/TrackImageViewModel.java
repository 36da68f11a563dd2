package com.lannelix.hidephotos.room;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * Each list getter keeps its own LiveData. The first call of a getter fixes its query, along with
 * its argument; the album's list is made again for another album name.
 */
public class TrackImageViewModel extends ViewModel {
    private LiveData<List<ImageFiles>> imageFiles;
    private String albumName;
    private LiveData<List<ImageFiles>> allImageFiles;
    private LiveData<List<ImageFiles>> uploadingImageFiles;
    private LiveData<ImageFiles> imageFile;

    public LiveData<List<ImageFiles>> getCurrentImageList(String albumName) {
        if (imageFiles == null || !albumName.equals(this.albumName)) {
            this.albumName = albumName;
            imageFiles = RoomRepository.get().getImageFilesLiveDataByAlbumName(albumName);
        }
        return imageFiles;
    }

    public LiveData<List<ImageFiles>> getImageList() {
        if (allImageFiles == null) {
            allImageFiles = RoomRepository.get().getImageFilesLiveData();
        }
        return allImageFiles;
    }

    /**
     * Only the first name is used. Later calls return the cached LiveData.
     */
    public LiveData<ImageFiles> getCurrentImage(String name) {
        if (imageFile == null) {
            imageFile = RoomRepository.get().getImageFileLiveDataByName(name);
        }
        return imageFile;
    }

    /**
     * Only the first isUploading is used. Later calls return the cached LiveData.
     */
    public LiveData<List<ImageFiles>> getCurrentUploadingImages(boolean isUploading) {
        if (uploadingImageFiles == null) {
            uploadingImageFiles = RoomRepository.get().getUploadingImageFilesLiveData(isUploading);
        }
        return uploadingImageFiles;
    }
}

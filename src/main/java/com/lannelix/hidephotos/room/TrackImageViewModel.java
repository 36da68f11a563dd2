package com.lannelix.hidephotos.room;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * The three list getters share the one imageFiles field. Whichever is called first fixes the query
 * for all of them, along with its argument.
 */
public class TrackImageViewModel extends ViewModel {
    private LiveData<List<ImageFiles>> imageFiles;
    private LiveData<ImageFiles> imageFile;

    public LiveData<List<ImageFiles>> getCurrentImageList(String albumName) {
        if (imageFiles == null) {
            imageFiles = RoomRepository.get().getImageFilesLiveDataByAlbumName(albumName);
        }
        return imageFiles;
    }

    public LiveData<List<ImageFiles>> getImageList() {
        if (imageFiles == null) {
            imageFiles = RoomRepository.get().getImageFilesLiveData();
        }
        return imageFiles;
    }

    /**
     * Only the first currentPath is used. Later calls return the cached LiveData.
     */
    public LiveData<ImageFiles> getCurrentImage(String currentPath) {
        if (imageFile == null) {
            imageFile = RoomRepository.get().getImageFileLiveDataByAlbumName(currentPath);
        }
        return imageFile;
    }

    /**
     * Returns the cached list, whatever isUploaiding says, if another getter already filled
     * imageFiles.
     */
    public LiveData<List<ImageFiles>> getCurrentUploadingImages(boolean isUploaiding) {
        if (imageFiles == null) {
            imageFiles = RoomRepository.get().getUploadingImageFilesLiveData(isUploaiding);
        }
        return imageFiles;
    }
}

/*
 * Holds the FilesToBeDeleted rows as one LiveData from RoomRepository. It is built on the first
 * getter call and the same object is returned on every later call.
 */
package com.lannelix.hidephotos.room;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class TrackDeletedFilesViewModel extends ViewModel {
    private LiveData<List<FilesToBeDeleted>> filesToBeDeleted;

    public LiveData<List<FilesToBeDeleted>> getFilesToBeDeleted() {
        if (filesToBeDeleted == null) {
            filesToBeDeleted = RoomRepository.get().getFilesToBeDeletedLiveData();
        }
        return filesToBeDeleted;
    }
}

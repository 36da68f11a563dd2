/*
 * Caches the recycle-bin list as LiveData from RoomRepository. It is made on the first
 * getRecycleBinFiles call and returned unchanged on every later call.
 */
package com.lannelix.hidephotos.room;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

public class TrackRecycleBinViewModel extends ViewModel {
    private LiveData<List<RecycleBinImages>> recycleBinFiles;
    private LiveData<RecycleBinImages> recycleBinFile;

    public LiveData<List<RecycleBinImages>> getRecycleBinFiles() {
        if (recycleBinFiles == null) {
            recycleBinFiles = RoomRepository.get().getRecycleBinFilesLiveData();
        }
        return recycleBinFiles;
    }
}

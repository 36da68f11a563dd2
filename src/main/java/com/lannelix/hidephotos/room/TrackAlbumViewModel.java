package com.lannelix.hidephotos.room;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * Caches each LiveData on first request. The ViewModel outlives configuration changes, so the Room
 * query is built once per ViewModel.
 */
public class TrackAlbumViewModel extends ViewModel {
    private LiveData<List<Albums>> albums;
    private LiveData<Albums> album;

    public LiveData<List<Albums>> getAlbumsLiveData() {
        if (albums == null) {
            albums = RoomRepository.get().getAlbumsLiveData();
        }
        return albums;
    }

    /**
     * Only the first albumName is used. Later calls return the same LiveData whatever name they
     * pass.
     */
    public LiveData<Albums> getCurrentAlbum(String albumName) {
        if (album == null) {
            album = RoomRepository.get().getAlbumLiveDataByAlbumName(albumName);
        }
        return album;
    }
}

package com.lannelix.hidephotos.room;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

/**
 * Caches each LiveData on first request. The ViewModel outlives configuration changes, so the Room
 * query is built once per ViewModel, and again for another album name.
 */
public class TrackAlbumViewModel extends ViewModel {
    private LiveData<List<Albums>> albums;
    private LiveData<Albums> album;
    private String albumName;

    public LiveData<List<Albums>> getAlbumsLiveData() {
        if (albums == null) {
            albums = RoomRepository.get().getAlbumsLiveData();
        }
        return albums;
    }

    /**
     * Later calls with the same albumName return the same LiveData; another name gets its own.
     */
    public LiveData<Albums> getCurrentAlbum(String albumName) {
        if (album == null || !albumName.equals(this.albumName)) {
            this.albumName = albumName;
            album = RoomRepository.get().getAlbumLiveDataByAlbumName(albumName);
        }
        return album;
    }
}

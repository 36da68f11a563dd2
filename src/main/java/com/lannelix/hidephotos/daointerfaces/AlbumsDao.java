package com.lannelix.hidephotos.daointerfaces;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lannelix.hidephotos.room.Albums;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface AlbumsDao {

    /**
     * A null excludedAlbumName matches no row, since a comparison with NULL is never true in SQL. The
     * RecycleBin album is always left out.
     */
    @Query("SELECT * FROM Albums where Album_name != ? AND Album_name != 'RecycleBin'")
    Single<List<Albums>> findAlbums(String excludedAlbumName);



    @Query("SELECT * FROM Albums where Album_name != 'RecycleBin'")
    LiveData<List<Albums>> findAlbumsLiveData();


    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertAlbum(Albums albums);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAlbums(List<Albums> albums);


    @Delete
    int deleteAlbum(Albums album);

    /**
     * Rows are matched by Album_name, so changing the name through this call does not rename the
     * stored row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    Integer updateAlbum(Albums album);


    //Count Albums


    @Query("SELECT COUNT(*) FROM Albums")
    int countAlbums();

    //find album
    @Query("SELECT * FROM Albums where Album_name == ?")
    Single<Albums> findAlbumByName(String albumName);

    /*find album as livedata*/

    @Query("SELECT * FROM Albums where Album_name == ? AND Album_name != 'RecycleBin'")
    LiveData<Albums> findAlbumLiveData(String albumName);



    @Query("SELECT * FROM Albums")
    public Single<List<Albums>> findAllAlbums();


}

/*
 * Room data-access interface for FilesToBeDeleted rows, split by the isDeletable flag. Rows with
 * isDeletable 0 are observed and counted, while rows with 1 are listed once and removed in bulk.
 * Inserts and updates replace conflicting rows.
 */
package com.lannelix.hidephotos.daointerfaces;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.lannelix.hidephotos.room.FilesToBeDeleted;

import io.reactivex.Single;

import java.util.List;

@Dao
public interface FilesToBeDeletedDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    Long insertFileToBeDeleted(FilesToBeDeleted filesToBeDeleted);

    @Delete
    int deleteFileToBeDeleted(FilesToBeDeleted filesToBeDeleted);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    Integer updateFileToBeDeleted(FilesToBeDeleted filesToBeDeleted);


    /**
     * Emits the rows with isDeletable 0 again whenever the FilesToBeDeleted table changes.
     */
    @Query("SELECT * FROM FilesToBeDeleted where isDeletable == 0 ")
    LiveData<List<FilesToBeDeleted>> findFilesToBeDeletedLiveData();


    @Query("SELECT * FROM FilesToBeDeleted   where isDeletable == 1")
    Single<List<FilesToBeDeleted>> findAllFiles();




    /**
     * Returns the number of rows removed, which is 0 when none are flagged 1.
     */
    @Query("DELETE FROM FilesToBeDeleted where isDeletable == 1")
    int deleteAllDeleteableFiles();

    //Count

    @Query("SELECT COUNT(*) FROM FilesToBeDeleted  where isDeletable == 0 ")
    int countFilesToBeDeleted();



    /**
     * Grouping by Album_id gives one count per album. When no row has isDeletable 0, the query
     * returns no group at all.
     */
    @Query("SELECT COUNT(*) FROM FilesToBeDeleted  where isDeletable == 0 group by Album_id")
    LiveData<Integer> countFilesToBeDeletedLiveData();

}

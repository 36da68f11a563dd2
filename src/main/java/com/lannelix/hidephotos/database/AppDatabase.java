/*
 * Declares the app's single Room database over five entity tables and keeps one process-wide
 * instance of it. Repository.init must run create before any caller of getInstance, because
 * getInstance only returns the stored field and never builds it. AppDatabase_Impl implements each
 * abstract DAO accessor.
 */
package com.lannelix.hidephotos.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.lannelix.hidephotos.daointerfaces.AlbumsDao;
import com.lannelix.hidephotos.daointerfaces.FilesToBeDeletedDao;
import com.lannelix.hidephotos.daointerfaces.FilesToBeDownloadedDao;
import com.lannelix.hidephotos.daointerfaces.ImageFilesDao;
import com.lannelix.hidephotos.daointerfaces.RecycleBinFilesDao;
import com.lannelix.hidephotos.room.Albums;
import com.lannelix.hidephotos.room.FilesToBeDeleted;
import com.lannelix.hidephotos.room.FilesToBeDownloaded;
import com.lannelix.hidephotos.room.ImageFiles;
import com.lannelix.hidephotos.room.RecycleBinImages;

/**
 * The app's Room database, file "album-database". Room loads AppDatabase_Impl beside it. Some
 * screens query on the main thread, so that is allowed.
 */
@Database(entities = {Albums.class, ImageFiles.class, RecycleBinImages.class, FilesToBeDeleted.class,
        FilesToBeDownloaded.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Null until create runs, so getInstance returns null before then; a second create replaces it
    // with a new database object.
    private static AppDatabase instance;

    /**
     * Built by Repository.init when the app starts.
     */
    public static AppDatabase getInstance() {
        return instance;
    }

    // Takes the application context so the database does not keep a passed-in activity alive.
    static void create(Context context) {
        instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "album-database")
                .allowMainThreadQueries()
                .build();
    }

    public abstract AlbumsDao AlbumsDao();

    public abstract ImageFilesDao ImageFilesDao();

    public abstract RecycleBinFilesDao RecycleBinFilesDao();

    public abstract FilesToBeDeletedDao FilesToBeDeletedDao();

    public abstract FilesToBeDownloadedDao FilesToBeDownloadedDao();
}

/*
 * Implements AppDatabase for Room in three parts: the open helper that creates or drops the five
 * tables and records the schema's identity hash, the invalidation tracker that watches those
 * tables, and a bulk clear. It also builds one DAO per table lazily. Room calls createOpenHelper
 * and createInvalidationTracker while it builds the database; onOpen then hands the opened
 * connection to RoomDatabase and starts tracking. Each DAO accessor locks on the database object
 * itself and caches its DAO in a volatile field, so every caller gets the same DAO instance.
 */
package com.lannelix.hidephotos.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lannelix.hidephotos.daointerfaces.AlbumsDao;
import com.lannelix.hidephotos.daointerfaces.AlbumsDao_Impl;
import com.lannelix.hidephotos.daointerfaces.FilesToBeDeletedDao;
import com.lannelix.hidephotos.daointerfaces.FilesToBeDeletedDao_Impl;
import com.lannelix.hidephotos.daointerfaces.FilesToBeDownloadedDao;
import com.lannelix.hidephotos.daointerfaces.FilesToBeDownloadedDao_Impl;
import com.lannelix.hidephotos.daointerfaces.ImageFilesDao;
import com.lannelix.hidephotos.daointerfaces.ImageFilesDao_Impl;
import com.lannelix.hidephotos.daointerfaces.RecycleBinFilesDao;
import com.lannelix.hidephotos.daointerfaces.RecycleBinFilesDao_Impl;

/**
 * Room implementation of AppDatabase: creates the five tables and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Each DAO field stays null until its accessor first runs; volatile lets a DAO built on one
  // thread be seen fully built on another.
  private volatile AlbumsDao _albumsDao;

  private volatile ImageFilesDao _imageFilesDao;

  private volatile RecycleBinFilesDao _recycleBinFilesDao;

  private volatile FilesToBeDeletedDao _filesToBeDeletedDao;

  private volatile FilesToBeDownloadedDao _filesToBeDownloadedDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and must match version = 1 on AppDatabase.
    // The two hash strings after the delegate are what Room compares with the hash stored in
    // room_master_table when an existing file is opened; a mismatch makes Room throw instead of
    // opening the file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // IF NOT EXISTS makes a repeated call harmless. Albums is keyed by Album_name, so two
        // albums cannot share a name.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `Albums` (`Album_name` TEXT NOT NULL, `id` TEXT, `downloadingData` INTEGER NOT NULL, `filesToDownload` INTEGER NOT NULL, PRIMARY KEY(`Album_name`))");
        // ImageFiles.id has no AUTOINCREMENT, so callers supply it; Repository.countImages returns
        // the current highest id for that purpose.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageFiles` (`id` INTEGER NOT NULL, `name` TEXT, `path` TEXT, `albumId` TEXT, `image_id` TEXT, `selected` INTEGER NOT NULL, `sync` INTEGER NOT NULL, `isUnSyncronizing` INTEGER NOT NULL, `isSyncronizing` INTEGER NOT NULL, `AlbumName` TEXT, PRIMARY KEY(`id`))");
        // Recycle-bin rows are keyed by their path, so only one row can exist per path.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `RecycleBinImages` (`path` TEXT NOT NULL, `recycleBin_path` TEXT, `name` TEXT, `albumId` TEXT, `AlbumName` TEXT, `image_id` TEXT, `selected` INTEGER NOT NULL, `isUnSyncronizing` INTEGER NOT NULL, `isSyncronizing` INTEGER NOT NULL, `sync` INTEGER NOT NULL, PRIMARY KEY(`path`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FilesToBeDeleted` (`image_id` TEXT NOT NULL, PRIMARY KEY(`image_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `FilesToBeDownloaded` (`fileId` TEXT NOT NULL, `fileName` TEXT, `albumName` TEXT, PRIMARY KEY(`fileId`))");
        // The master table holds the identity hash written on the next line, and later opens read
        // it back to detect a schema that no longer matches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5c1a8f2e9b7d4e3a6f0c1b2d3e4f5a60')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the five app tables; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `Albums`");
        _db.execSQL("DROP TABLE IF EXISTS `ImageFiles`");
        _db.execSQL("DROP TABLE IF EXISTS `RecycleBinImages`");
        _db.execSQL("DROP TABLE IF EXISTS `FilesToBeDeleted`");
        _db.execSQL("DROP TABLE IF EXISTS `FilesToBeDownloaded`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Makes this connection RoomDatabase's own before change tracking is set up on it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }
    }, "5c1a8f2e9b7d4e3a6f0c1b2d3e4f5a60", "5c1a8f2e9b7d4e3a6f0c1b2d3e4f5a60");
    // configuration.name is the file name passed to Room.databaseBuilder in AppDatabase.create.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Lists the tables whose writes notify Room's observers; a table left out here would change
    // without telling any observer.
    return new InvalidationTracker(this, "Albums", "ImageFiles", "RecycleBinImages", "FilesToBeDeleted", "FilesToBeDownloaded");
  }

  @Override
  public void clearAllTables() {
    // Room's thread check comes before the transaction, so nothing has been opened if it throws.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All five deletes share one transaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Albums`");
      _db.execSQL("DELETE FROM `ImageFiles`");
      _db.execSQL("DELETE FROM `RecycleBinImages`");
      _db.execSQL("DELETE FROM `FilesToBeDeleted`");
      _db.execSQL("DELETE FROM `FilesToBeDownloaded`");
      super.setTransactionSuccessful();
    } finally {
      // Without setTransactionSuccessful, endTransaction rolls back, so an exception from any
      // DELETE undoes all of them.
      super.endTransaction();
      // A full checkpoint moves the write-ahead log into the main file before VACUUM repacks it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, so it is skipped when this call ran within an
      // outer one.
      if (!inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AlbumsDao AlbumsDao() {
    // The unlocked check skips the lock once the DAO exists. The second check inside the lock
    // keeps two threads that both saw null from building two DAOs; the other accessors below
    // follow the same pattern.
    if (_albumsDao == null) {
      synchronized (this) {
        if (_albumsDao == null) {
          _albumsDao = new AlbumsDao_Impl(this);
        }
      }
    }
    return _albumsDao;
  }

  @Override
  public ImageFilesDao ImageFilesDao() {
    if (_imageFilesDao == null) {
      synchronized (this) {
        if (_imageFilesDao == null) {
          _imageFilesDao = new ImageFilesDao_Impl(this);
        }
      }
    }
    return _imageFilesDao;
  }

  @Override
  public RecycleBinFilesDao RecycleBinFilesDao() {
    if (_recycleBinFilesDao == null) {
      synchronized (this) {
        if (_recycleBinFilesDao == null) {
          _recycleBinFilesDao = new RecycleBinFilesDao_Impl(this);
        }
      }
    }
    return _recycleBinFilesDao;
  }

  @Override
  public FilesToBeDeletedDao FilesToBeDeletedDao() {
    if (_filesToBeDeletedDao == null) {
      synchronized (this) {
        if (_filesToBeDeletedDao == null) {
          _filesToBeDeletedDao = new FilesToBeDeletedDao_Impl(this);
        }
      }
    }
    return _filesToBeDeletedDao;
  }

  @Override
  public FilesToBeDownloadedDao FilesToBeDownloadedDao() {
    if (_filesToBeDownloadedDao == null) {
      synchronized (this) {
        if (_filesToBeDownloadedDao == null) {
          _filesToBeDownloadedDao = new FilesToBeDownloadedDao_Impl(this);
        }
      }
    }
    return _filesToBeDownloadedDao;
  }
}

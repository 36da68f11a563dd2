/*
 * Maps RecycleBinImages entities to and from their table, using path as the key for delete and
 * update. Single-row and batch inserts replace conflicting rows, and every write runs at once on
 * the caller's thread inside its own transaction. Reads use the same RoomQueries helpers as
 * ImageFilesDao_Impl: Singles run on subscription, LiveData re-runs while the table changes, and
 * counts and names block the caller.
 */
package com.lannelix.hidephotos.daointerfaces;

import static com.lannelix.hidephotos.daointerfaces.RoomQueries.acquire;
import static com.lannelix.hidephotos.daointerfaces.RoomQueries.bindString;
import static com.lannelix.hidephotos.daointerfaces.RoomQueries.liveFirst;
import static com.lannelix.hidephotos.daointerfaces.RoomQueries.liveList;
import static com.lannelix.hidephotos.daointerfaces.RoomQueries.queryInt;
import static com.lannelix.hidephotos.daointerfaces.RoomQueries.queryString;
import static com.lannelix.hidephotos.daointerfaces.RoomQueries.singleFirst;
import static com.lannelix.hidephotos.daointerfaces.RoomQueries.singleList;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lannelix.hidephotos.room.RecycleBinImages;

import io.reactivex.Single;

import java.util.List;

/**
 * Room access to the RecycleBinImages table, keyed by the original path. "Uploading" means
 * isSyncronizing, as in ImageFilesDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecycleBinFilesDao_Impl implements RecycleBinFilesDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE, so re-inserting an image that conflicts on a unique key overwrites that
  // row.
  private final EntityInsertionAdapter<RecycleBinImages> __insertionAdapterOfRecycleBinImages;

  // Matches on path alone. A null path binds NULL, which matches no row, so nothing is deleted.
  private final EntityDeletionOrUpdateAdapter<RecycleBinImages> __deletionAdapterOfRecycleBinImages;

  // Binds the ten columns, then binds path again as argument 11 for the WHERE clause, so an update
  // cannot move a row to a new path.
  private final EntityDeletionOrUpdateAdapter<RecycleBinImages> __updateAdapterOfRecycleBinImages;

  public RecycleBinFilesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecycleBinImages = new EntityInsertionAdapter<RecycleBinImages>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `RecycleBinImages` (`path`,`recycleBin_path`,`name`,`albumId`,`AlbumName`,`image_id`,`selected`,`isUnSyncronizing`,`isSyncronizing`,`sync`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecycleBinImages value) {
        __bindRecycleBinImages(stmt, value);
      }
    };
    this.__deletionAdapterOfRecycleBinImages = new EntityDeletionOrUpdateAdapter<RecycleBinImages>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `RecycleBinImages` WHERE `path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecycleBinImages value) {
        bindString(stmt, 1, value.getPath());
      }
    };
    this.__updateAdapterOfRecycleBinImages = new EntityDeletionOrUpdateAdapter<RecycleBinImages>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `RecycleBinImages` SET `path` = ?,`recycleBin_path` = ?,`name` = ?,`albumId` = ?,`AlbumName` = ?,`image_id` = ?,`selected` = ?,`isUnSyncronizing` = ?,`isSyncronizing` = ?,`sync` = ? WHERE `path` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, RecycleBinImages value) {
        __bindRecycleBinImages(stmt, value);
        bindString(stmt, 11, value.getPath());
      }
    };
  }

  // Indexes 1 to 10 follow the column lists of the INSERT and UPDATE statements, which put sync
  // last here, unlike ImageFiles; booleans are stored as 1 or 0.
  private static void __bindRecycleBinImages(SupportSQLiteStatement stmt, RecycleBinImages value) {
    bindString(stmt, 1, value.getPath());
    bindString(stmt, 2, value.getRecycleBin_path());
    bindString(stmt, 3, value.getName());
    bindString(stmt, 4, value.getAlbumId());
    bindString(stmt, 5, value.getAlbumName());
    bindString(stmt, 6, value.getImage_id());
    stmt.bindLong(7, value.isSelected() ? 1 : 0);
    stmt.bindLong(8, value.isUnSyncronizing() ? 1 : 0);
    stmt.bindLong(9, value.isSyncronizing() ? 1 : 0);
    stmt.bindLong(10, value.isSync() ? 1 : 0);
  }

  private static final RoomQueries.RowConverter<RecycleBinImages> __converter = RecycleBinFilesDao_Impl::__entityCursorConverter;

  // Looks up columns by name and throws if one is missing; any nonzero flag reads as true.
  private static RecycleBinImages __entityCursorConverter(Cursor cursor) {
    final RecycleBinImages _entity = new RecycleBinImages();
    _entity.setPath(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "path")));
    _entity.setRecycleBin_path(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "recycleBin_path")));
    _entity.setName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")));
    _entity.setAlbumId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "albumId")));
    _entity.setAlbumName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "AlbumName")));
    _entity.setImage_id(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "image_id")));
    _entity.setSelected(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "selected")) != 0);
    _entity.setUnSyncronizing(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isUnSyncronizing")) != 0);
    _entity.setSyncronizing(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isSyncronizing")) != 0);
    _entity.setSync(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sync")) != 0);
    return _entity;
  }

  @Override
  public Long insertRecycleBinFile(final RecycleBinImages recycleBinFile) {
    // Throws when called inside a suspending transaction, because this call blocks the current
    // thread.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the SQLite row id of the inserted row; the table is keyed by path, not by this
      // number.
      long _result = __insertionAdapterOfRecycleBinImages.insertAndReturnId(recycleBinFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertRecycleBinFiles(final List<RecycleBinImages> imageFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction covers the whole list: an exception rolls back every insert, and no ids
      // are returned.
      __insertionAdapterOfRecycleBinImages.insert(imageFiles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer deleteRecycleBinFile(final RecycleBinImages recycleBinFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows removed; 0 when no row has that path.
      int _total = __deletionAdapterOfRecycleBinImages.handle(recycleBinFile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer updateRecycleBinFile(final RecycleBinImages recycleBinFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the number of rows changed. UPDATE OR ABORT makes a constraint conflict abort the
      // statement and throw, and the transaction then rolls back.
      int _total = __updateAdapterOfRecycleBinImages.handle(recycleBinFile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<RecycleBinImages>> findAllRecycleBinFiles() {
    // Runs on subscription and returns an empty list when the bin is empty.
    return singleList(__db, acquire("SELECT * FROM RecycleBinImages"), __converter);
  }

  @Override
  public LiveData<List<RecycleBinImages>> findRecycleBinFilesLiveData() {
    // Re-queries every time RecycleBinImages changes while the LiveData is observed.
    return liveList(__db, "RecycleBinImages", acquire("SELECT * FROM RecycleBinImages"), __converter);
  }

  @Override
  public Single<List<RecycleBinImages>> findRecycleBinFilesByAlbumName(final String albumName) {
    return singleList(__db, acquire("SELECT * FROM RecycleBinImages WHERE AlbumName = ?", albumName), __converter);
  }

  @Override
  public Single<List<RecycleBinImages>> findRecycleBinFilesByAlbumNameAndUploading(final String albumName, final boolean isUploading) {
    // Binds the album name and the flag (as 1 or 0) itself, because acquire takes either one
    // string or only flags.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecycleBinImages WHERE AlbumName = ? AND isSyncronizing = ?", 2);
    bindString(_statement, 1, albumName);
    _statement.bindLong(2, isUploading ? 1 : 0);
    return singleList(__db, _statement, __converter);
  }

  @Override
  public LiveData<List<RecycleBinImages>> findRecycleBinFilesLiveDataByAlbumName(final String albumName) {
    // Filters by album but re-runs on any change to the table, including changes to other albums.
    return liveList(__db, "RecycleBinImages", acquire("SELECT * FROM RecycleBinImages WHERE AlbumName = ?", albumName), __converter);
  }

  @Override
  public LiveData<List<RecycleBinImages>> findUploadingRecycleBinFilesLiveData(final boolean isUploading) {
    return liveList(__db, "RecycleBinImages", acquire("SELECT * FROM RecycleBinImages WHERE isSyncronizing = ?", isUploading), __converter);
  }

  @Override
  public LiveData<RecycleBinImages> findRecycleBinFileLiveData(final String name) {
    // Emits null while no row has that name; with several matches, the first row returned is used.
    return liveFirst(__db, "RecycleBinImages", acquire("SELECT * FROM RecycleBinImages WHERE name = ?", name), __converter);
  }

  @Override
  public Single<RecycleBinImages> findRecycleBinFileByName(final String str) {
    // Fails with EmptyResultSetException when no row has that name.
    return singleFirst(__db, acquire("SELECT * FROM RecycleBinImages WHERE name = ?", str), __converter);
  }

  @Override
  public String getLastRecycleBinByAlbumName(final String albumName) {
    // Orders by SQLite's rowid, because the table maps no id column; returns null when the album
    // has no row in the bin.
    return queryString(__db, acquire("SELECT name FROM RecycleBinImages WHERE AlbumName = ? ORDER BY rowid DESC LIMIT 1", albumName));
  }

  @Override
  public int checkLimit(final boolean isUploaded, final boolean isObfuscated) {
    // The flags bind in order; e.g. checkLimit(false, true) counts rows with sync = 0 and
    // isSyncronizing = 1.
    return queryInt(__db, acquire("SELECT COUNT(*) FROM RecycleBinImages WHERE sync = ? AND isSyncronizing = ?", isUploaded, isObfuscated));
  }

  @Override
  public int countImageFiles() {
    // Counts every row in the bin, whatever its album or flags.
    return queryInt(__db, acquire("SELECT COUNT(*) FROM RecycleBinImages"));
  }

  @Override
  public int countUploadedImageFiles(final boolean isUploading) {
    // The flag is matched against sync, not isSyncronizing.
    return queryInt(__db, acquire("SELECT COUNT(*) FROM RecycleBinImages WHERE sync = ?", isUploading));
  }
}

package com.lannelix.hidephotos.daointerfaces;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lannelix.hidephotos.room.RecycleBinImages;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to the RecycleBinImages table, keyed by the original path. "Uploading" means
 * isSyncronizing, as in ImageFilesDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RecycleBinFilesDao_Impl implements RecycleBinFilesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<RecycleBinImages> __insertionAdapterOfRecycleBinImages;

  private final EntityDeletionOrUpdateAdapter<RecycleBinImages> __deletionAdapterOfRecycleBinImages;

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
        __bindString(stmt, 1, value.getPath());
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
        __bindString(stmt, 11, value.getPath());
      }
    };
  }

  private static void __bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void __bindRecycleBinImages(SupportSQLiteStatement stmt, RecycleBinImages value) {
    __bindString(stmt, 1, value.getPath());
    __bindString(stmt, 2, value.getRecycleBin_path());
    __bindString(stmt, 3, value.getName());
    __bindString(stmt, 4, value.getAlbumId());
    __bindString(stmt, 5, value.getAlbumName());
    __bindString(stmt, 6, value.getImage_id());
    stmt.bindLong(7, value.isSelected() ? 1 : 0);
    stmt.bindLong(8, value.isUnSyncronizing() ? 1 : 0);
    stmt.bindLong(9, value.isSyncronizing() ? 1 : 0);
    stmt.bindLong(10, value.isSync() ? 1 : 0);
  }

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

  private List<RecycleBinImages> __queryList(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<RecycleBinImages> _result = new ArrayList<RecycleBinImages>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(__entityCursorConverter(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  private int __queryInt(RoomSQLiteQuery _statement) {
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private Single<List<RecycleBinImages>> __singleList(final RoomSQLiteQuery _statement) {
    return RxRoom.createSingle(new Callable<List<RecycleBinImages>>() {
      @Override
      public List<RecycleBinImages> call() throws Exception {
        return __queryList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private LiveData<List<RecycleBinImages>> __liveList(final RoomSQLiteQuery _statement) {
    return __db.getInvalidationTracker().createLiveData(new String[]{"RecycleBinImages"}, false, new Callable<List<RecycleBinImages>>() {
      @Override
      public List<RecycleBinImages> call() throws Exception {
        return __queryList(_statement);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  private static RoomSQLiteQuery __acquire(String _sql, String stringArg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (stringArg == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, stringArg);
    }
    return _statement;
  }

  @Override
  public Long insertRecycleBinFile(final RecycleBinImages recycleBinFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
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
      int _total = __updateAdapterOfRecycleBinImages.handle(recycleBinFile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<RecycleBinImages>> findAllRecycleBinFiles() {
    return __singleList(RoomSQLiteQuery.acquire("SELECT * FROM RecycleBinImages", 0));
  }

  @Override
  public LiveData<List<RecycleBinImages>> findRecycleBinFilesLiveData() {
    return __liveList(RoomSQLiteQuery.acquire("SELECT * FROM RecycleBinImages", 0));
  }

  @Override
  public Single<List<RecycleBinImages>> findRecycleBinFilesByAlbumName(final String albumName) {
    return __singleList(__acquire("SELECT * FROM RecycleBinImages WHERE AlbumName = ?", albumName));
  }

  @Override
  public Single<List<RecycleBinImages>> findRecycleBinFilesByAlbumNameAndUplaoding(final String search, final boolean isUploading) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecycleBinImages WHERE AlbumName = ? AND isSyncronizing = ?", 2);
    if (search == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, search);
    }
    _statement.bindLong(2, isUploading ? 1 : 0);
    return __singleList(_statement);
  }

  @Override
  public LiveData<List<RecycleBinImages>> findRecycleBinFilesLiveDataByAlbumName(final String albumName) {
    return __liveList(__acquire("SELECT * FROM RecycleBinImages WHERE AlbumName = ?", albumName));
  }

  @Override
  public LiveData<List<RecycleBinImages>> findUploadingRecycleBinFilesLiveData(final boolean isUploading) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM RecycleBinImages WHERE isSyncronizing = ?", 1);
    _statement.bindLong(1, isUploading ? 1 : 0);
    return __liveList(_statement);
  }

  @Override
  public LiveData<RecycleBinImages> findRecycleBinFileLiveData(final String name) {
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM RecycleBinImages WHERE name = ?", name);
    return __db.getInvalidationTracker().createLiveData(new String[]{"RecycleBinImages"}, false, new Callable<RecycleBinImages>() {
      @Override
      public RecycleBinImages call() throws Exception {
        final List<RecycleBinImages> _list = __queryList(_statement);
        return _list.isEmpty() ? null : _list.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<RecycleBinImages> findRecycleBinFileByName(final String str) {
    final RoomSQLiteQuery _statement = __acquire("SELECT * FROM RecycleBinImages WHERE name = ?", str);
    return RxRoom.createSingle(new Callable<RecycleBinImages>() {
      @Override
      public RecycleBinImages call() throws Exception {
        final List<RecycleBinImages> _list = __queryList(_statement);
        if (_list.isEmpty()) {
          throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
        }
        return _list.get(0);
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getLastRecycleBinByAlbumName(final String albumName) {
    final RoomSQLiteQuery _statement = __acquire("SELECT name FROM RecycleBinImages WHERE AlbumName = ? ORDER BY rowid DESC LIMIT 1", albumName);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int checkLimit(final boolean isUploaded, final boolean isObfuscated) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RecycleBinImages WHERE sync = ? AND isSyncronizing = ?", 2);
    _statement.bindLong(1, isUploaded ? 1 : 0);
    _statement.bindLong(2, isObfuscated ? 1 : 0);
    return __queryInt(_statement);
  }

  @Override
  public int countImageFiles() {
    return __queryInt(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RecycleBinImages", 0));
  }

  @Override
  public int countUploadedImageFiles(final boolean isUploading) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM RecycleBinImages WHERE sync = ?", 1);
    _statement.bindLong(1, isUploading ? 1 : 0);
    return __queryInt(_statement);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

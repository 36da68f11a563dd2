/*
 * Implements the album data-access interface on a RoomDatabase. Three statement adapters are built
 * once in the constructor; they bind an Albums object's four fields to INSERT OR REPLACE, DELETE
 * and UPDATE OR REPLACE statements that match rows by Album_name. Each write runs in its own
 * transaction and returns a row id or an affected-row count. Every read maps cursor rows to Albums
 * the same way: null-checked strings for Album_name and id, an integer read as a boolean for
 * downloadingData, and an int for filesToDownload. Reads return an RxJava Single that queries on
 * subscription or a LiveData that requeries when the Albums table changes; countAlbums is the only
 * read that queries synchronously.
 */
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

import com.lannelix.hidephotos.room.Albums;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AlbumsDao_Impl implements AlbumsDao {
  // Database whose connection, transactions and invalidation tracker all the methods below use.
  private final RoomDatabase __db;

  // Adapters are created once and reused by every call; each bind must fill the placeholders in
  // exactly the order its createQuery SQL lists them.
  private final EntityInsertionAdapter<Albums> __insertionAdapterOfAlbums;

  private final EntityDeletionOrUpdateAdapter<Albums> __deletionAdapterOfAlbums;

  private final EntityDeletionOrUpdateAdapter<Albums> __updateAdapterOfAlbums;

  public AlbumsDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Positions 1 to 4 follow the column list in createQuery: Album_name, id, downloadingData,
    // filesToDownload. The string fields are null-checked because a null value must go through
    // bindNull rather than bindString.
    this.__insertionAdapterOfAlbums = new EntityInsertionAdapter<Albums>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Albums value) {
        if (value.getAlbum_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAlbum_name());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        // The boolean is stored as 1 or 0. The read methods turn any nonzero value back into true.
        stmt.bindLong(3, value.isDownloadingData() ? 1 : 0);
        stmt.bindLong(4, value.getFilesToDownload());
      }

      @Override
      public String createQuery() {
        // OR REPLACE means that inserting an album whose name already exists removes the old row
        // and writes the new one, so a second insert acts as an overwrite rather than failing.
        return "INSERT OR REPLACE INTO `Albums` (`Album_name`,`id`,`downloadingData`,`filesToDownload`) VALUES (?,?,?,?)";
      }
    };
    // Only Album_name is bound because a delete matches on the key alone. An Albums object with
    // just its name set is enough to remove the row, and its other fields are ignored.
    this.__deletionAdapterOfAlbums = new EntityDeletionOrUpdateAdapter<Albums>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Albums value) {
        if (value.getAlbum_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAlbum_name());
        }
      }

      @Override
      public String createQuery() {
        return "DELETE FROM `Albums` WHERE `Album_name` = ?";
      }
    };
    this.__updateAdapterOfAlbums = new EntityDeletionOrUpdateAdapter<Albums>(__db) {
      @Override
      public void bind(SupportSQLiteStatement stmt, Albums value) {
        if (value.getAlbum_name() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getAlbum_name());
        }
        if (value.getId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getId());
        }
        stmt.bindLong(3, value.isDownloadingData() ? 1 : 0);
        stmt.bindLong(4, value.getFilesToDownload());
        // Position 5 is the WHERE key and takes the same name as position 1. An update therefore
        // never renames a row: changing Album_name on the object makes the update target a
        // different row, or none.
        if (value.getAlbum_name() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getAlbum_name());
        }
      }

      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `Albums` SET `Album_name` = ?,`id` = ?,`downloadingData` = ?,`filesToDownload` = ? WHERE `Album_name` = ?";
      }
    };
  }

  @Override
  public Long insertAlbum(final Albums albums) {
    // Guards against making this blocking call from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the freshly written row. With REPLACE, a conflicting row is deleted
      // first, so the id belongs to the new row.
      long _result = __insertionAdapterOfAlbums.insertAndReturnId(albums);
      // Marking success before endTransaction makes the write commit. If the insert throws, this
      // line is skipped and endTransaction in the finally block rolls the write back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAlbums(final List<Albums> albums) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure partway through leaves none of
      // it stored. An empty list executes nothing and commits an empty transaction.
      __insertionAdapterOfAlbums.insert(albums);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteAlbum(final Albums album) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed: 0 when no album has that name, 1 when the album
      // was deleted.
      _total +=__deletionAdapterOfAlbums.handle(album);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer updateAlbum(final Albums album) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // The affected-row count is 0 when no row carries the object's Album_name, which makes this
      // a silent no-op for unknown albums.
      _total += __updateAdapterOfAlbums.handle(album);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Albums>> findAllAlbums() {
    final String _sql = "SELECT * FROM Albums";
    // The pooled statement is not released here. Every subscription to the Single runs call()
    // again with the same statement, so finalize releases it only once the callable is no longer
    // reachable.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<Albums>>() {
      @Override
      public List<Albums> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup throws if the column is missing from the result set, so a schema that no
          // longer has these columns fails here instead of producing half-filled objects.
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "Album_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDownloadingData = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingData");
          final int _cursorIndexOfFilesToDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "filesToDownload");
          // The list is sized from the row count. An empty table yields an empty list, not an
          // error.
          final List<Albums> _result = new ArrayList<Albums>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Albums _item;
            _item = new Albums();
            final String _tmpAlbum_name;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbum_name = null;
            } else {
              _tmpAlbum_name = _cursor.getString(_cursorIndexOfAlbumName);
            }
            _item.setAlbum_name(_tmpAlbum_name);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final boolean _tmpDownloadingData;
            _tmpDownloadingData = _cursor.getInt(_cursorIndexOfDownloadingData) != 0;
            _item.setDownloadingData(_tmpDownloadingData);
            final int _tmpFilesToDownload;
            _tmpFilesToDownload = _cursor.getInt(_cursorIndexOfFilesToDownload);
            _item.setFilesToDownload(_tmpFilesToDownload);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed even when mapping a row throws.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<List<Albums>> findAlbums(final String excludedAlbumName) {
    final String _sql = "SELECT * FROM Albums where Album_name != ? AND Album_name != 'RecycleBin'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The name is bound once, when the method is called, so every later subscription to the
    // returned Single filters on that same value.
    if (excludedAlbumName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, excludedAlbumName);
    }
    return RxRoom.createSingle(new Callable<List<Albums>>() {
      @Override
      public List<Albums> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "Album_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDownloadingData = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingData");
          final int _cursorIndexOfFilesToDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "filesToDownload");
          // Example: with albums A, B and RecycleBin in the table and A passed in, the list holds
          // only B.
          final List<Albums> _result = new ArrayList<Albums>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Albums _item;
            _item = new Albums();
            final String _tmpAlbum_name;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbum_name = null;
            } else {
              _tmpAlbum_name = _cursor.getString(_cursorIndexOfAlbumName);
            }
            _item.setAlbum_name(_tmpAlbum_name);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final boolean _tmpDownloadingData;
            _tmpDownloadingData = _cursor.getInt(_cursorIndexOfDownloadingData) != 0;
            _item.setDownloadingData(_tmpDownloadingData);
            final int _tmpFilesToDownload;
            _tmpFilesToDownload = _cursor.getInt(_cursorIndexOfFilesToDownload);
            _item.setFilesToDownload(_tmpFilesToDownload);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Single<Albums> findAlbumByName(final String albumName) {
    // Unlike findAlbumLiveData, this query does not leave out RecycleBin, so that album can be
    // fetched by name here.
    final String _sql = "SELECT * FROM Albums where Album_name == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (albumName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumName);
    }
    return RxRoom.createSingle(new Callable<Albums>() {
      @Override
      public Albums call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "Album_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDownloadingData = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingData");
          final int _cursorIndexOfFilesToDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "filesToDownload");
          final Albums _result;
          // Only the first row is read. Because Album_name is the matching key for writes, at most
          // one row should match.
          if(_cursor.moveToFirst()) {
            _result = new Albums();
            final String _tmpAlbum_name;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbum_name = null;
            } else {
              _tmpAlbum_name = _cursor.getString(_cursorIndexOfAlbumName);
            }
            _result.setAlbum_name(_tmpAlbum_name);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final boolean _tmpDownloadingData;
            _tmpDownloadingData = _cursor.getInt(_cursorIndexOfDownloadingData) != 0;
            _result.setDownloadingData(_tmpDownloadingData);
            final int _tmpFilesToDownload;
            _tmpFilesToDownload = _cursor.getInt(_cursorIndexOfFilesToDownload);
            _result.setFilesToDownload(_tmpFilesToDownload);
          } else {
            _result = null;
          }
          // A Single cannot emit null, so a missing album, or a null name (which never equals
          // anything in SQL), reaches subscribers as an EmptyResultSetException through onError.
          if (_result==null) {
            throw new EmptyResultSetException("Query returned empty result set: " + _statement.getSql());
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public int countAlbums() {
    // Counts every row, RecycleBin included, unlike the list queries that filter it out.
    final String _sql = "SELECT COUNT(*) FROM Albums";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs the query directly on the calling thread, since nothing is deferred here.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row; the 0 branch only covers an empty cursor.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement is released immediately because this call has finished with it, unlike the
      // deferred queries, which keep theirs for later runs.
      _statement.release();
    }
  }

  @Override
  public LiveData<List<Albums>> findAlbumsLiveData() {
    final String _sql = "SELECT * FROM Albums where Album_name != 'RecycleBin'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Registering the Albums table makes the query run again after any insert, update or delete on
    // that table while the LiveData is observed. false runs it without wrapping it in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"Albums"}, false, new Callable<List<Albums>>() {
      @Override
      public List<Albums> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "Album_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDownloadingData = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingData");
          final int _cursorIndexOfFilesToDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "filesToDownload");
          final List<Albums> _result = new ArrayList<Albums>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Albums _item;
            _item = new Albums();
            final String _tmpAlbum_name;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbum_name = null;
            } else {
              _tmpAlbum_name = _cursor.getString(_cursorIndexOfAlbumName);
            }
            _item.setAlbum_name(_tmpAlbum_name);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final boolean _tmpDownloadingData;
            _tmpDownloadingData = _cursor.getInt(_cursorIndexOfDownloadingData) != 0;
            _item.setDownloadingData(_tmpDownloadingData);
            final int _tmpFilesToDownload;
            _tmpFilesToDownload = _cursor.getInt(_cursorIndexOfFilesToDownload);
            _item.setFilesToDownload(_tmpFilesToDownload);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<Albums> findAlbumLiveData(final String albumName) {
    // Filtering on both the name and RecycleBin means that asking for RecycleBin always yields
    // null.
    final String _sql = "SELECT * FROM Albums where Album_name == ? AND Album_name != 'RecycleBin'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (albumName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, albumName);
    }
    return __db.getInvalidationTracker().createLiveData(new String[]{"Albums"}, false, new Callable<Albums>() {
      @Override
      public Albums call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "Album_name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfDownloadingData = CursorUtil.getColumnIndexOrThrow(_cursor, "downloadingData");
          final int _cursorIndexOfFilesToDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "filesToDownload");
          final Albums _result;
          if(_cursor.moveToFirst()) {
            _result = new Albums();
            final String _tmpAlbum_name;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbum_name = null;
            } else {
              _tmpAlbum_name = _cursor.getString(_cursorIndexOfAlbumName);
            }
            _result.setAlbum_name(_tmpAlbum_name);
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final boolean _tmpDownloadingData;
            _tmpDownloadingData = _cursor.getInt(_cursorIndexOfDownloadingData) != 0;
            _result.setDownloadingData(_tmpDownloadingData);
            final int _tmpFilesToDownload;
            _tmpFilesToDownload = _cursor.getInt(_cursorIndexOfFilesToDownload);
            _result.setFilesToDownload(_tmpFilesToDownload);
          } else {
            // No matching row gives null rather than an exception, so observers receive null when
            // the album is missing or has been deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column maps to a string, boolean or int that needs no type
  // converter.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements FilesToBeDownloadedDao over the FilesToBeDownloaded table, whose rows hold fileId,
 * fileName and albumName strings and are matched by fileId. Adapters built once in the constructor
 * supply the SQL and parameter binding for insert, delete and update, and a shared statement
 * clears the table. Each write runs in its own transaction and is rolled back if its statement
 * throws. The list read is deferred into an RxJava Single that queries on subscription, while the
 * count blocks the calling thread.
 */
package com.lannelix.hidephotos.daointerfaces;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lannelix.hidephotos.room.FilesToBeDownloaded;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FilesToBeDownloadedDao_Impl implements FilesToBeDownloadedDao {
  /**
   * Every adapter and query here runs on this database, and the write methods open their
   * transactions on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FilesToBeDownloaded> __insertionAdapterOfFilesToBeDownloaded;

  private final EntityDeletionOrUpdateAdapter<FilesToBeDownloaded> __deletionAdapterOfFilesToBeDownloaded;

  private final EntityDeletionOrUpdateAdapter<FilesToBeDownloaded> __updateAdapterOfFilesToBeDownloaded;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDownloadedFiles;

  public FilesToBeDownloadedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilesToBeDownloaded = new EntityInsertionAdapter<FilesToBeDownloaded>(__db) {
      @Override
      public String createQuery() {
        // OR IGNORE skips an insert whose fileId clashes with an existing row's key and leaves the
        // old row in place. In that case insertAndReturnId returns -1 instead of a row id.
        return "INSERT OR IGNORE INTO `FilesToBeDownloaded` (`fileId`,`fileName`,`albumName`) VALUES (?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilesToBeDownloaded value) {
        // Parameter positions follow the column list: 1 is fileId, 2 is fileName, 3 is albumName.
        // Each null is bound as SQL NULL.
        if (value.getFileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileId());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlbumName());
        }
      }
    };
    this.__deletionAdapterOfFilesToBeDownloaded = new EntityDeletionOrUpdateAdapter<FilesToBeDownloaded>(__db) {
      @Override
      public String createQuery() {
        // Matches on fileId alone, so the other two fields of the passed object play no part in
        // the delete.
        return "DELETE FROM `FilesToBeDownloaded` WHERE `fileId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilesToBeDownloaded value) {
        if (value.getFileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileId());
        }
      }
    };
    this.__updateAdapterOfFilesToBeDownloaded = new EntityDeletionOrUpdateAdapter<FilesToBeDownloaded>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash throw. The caller then skips setTransactionSuccessful,
        // so the whole update is rolled back.
        return "UPDATE OR ABORT `FilesToBeDownloaded` SET `fileId` = ?,`fileName` = ?,`albumName` = ? WHERE `fileId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilesToBeDownloaded value) {
        if (value.getFileId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getFileId());
        }
        if (value.getFileName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getFileName());
        }
        if (value.getAlbumName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getAlbumName());
        }
        // Position 4 is the WHERE key and uses the same fileId as position 1, so only fileName and
        // albumName can change. For example, ("a1", "new.jpg", "Trip") rewrites the name and album
        // of row "a1" and returns 1, or returns 0 if no row "a1" exists.
        if (value.getFileId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getFileId());
        }
      }
    };
    // Compiled once and reused through acquire/release by deleteAllDownloadedFiles.
    this.__preparedStmtOfDeleteAllDownloadedFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM FilesToBeDownloaded";
      }
    };
  }

  /**
   * Returns the new row id, or -1 when OR IGNORE skipped a duplicate fileId.
   */
  @Override
  public Long insertFilesToBeDownloaded(final FilesToBeDownloaded filesToBeDownloaded) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfFilesToBeDownloaded.insertAndReturnId(filesToBeDownloaded);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns 1 if a row with that fileId was removed and 0 otherwise, boxed as an Integer.
   */
  @Override
  public Integer deleteFilesToBeDownloaded(final FilesToBeDownloaded filesToBeDownloaded) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfFilesToBeDownloaded.handle(filesToBeDownloaded);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the number of rows matched by fileId, which is 0 or 1 for a given key.
   */
  @Override
  public Integer updateFilesToBeDownloaded(final FilesToBeDownloaded filesToBeDownloaded) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfFilesToBeDownloaded.handle(filesToBeDownloaded);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is released after endTransaction, in the finally block, so it returns to the
   * pool even if the delete throws. The result is the number of rows cleared.
   */
  @Override
  public int deleteAllDownloadedFiles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDownloadedFiles.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDownloadedFiles.release(_stmt);
    }
  }

  /**
   * The query runs only when the Single is subscribed. The acquired query is released when the
   * callable is finalized, not after each run.
   */
  @Override
  public Single<List<FilesToBeDownloaded>> findAllDownloadableFiles() {
    final String _sql = "SELECT * FROM FilesToBeDownloaded";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<FilesToBeDownloaded>>() {
      @Override
      public List<FilesToBeDownloaded> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All three column indexes are resolved by name once, before the loop. A missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfFileId = CursorUtil.getColumnIndexOrThrow(_cursor, "fileId");
          final int _cursorIndexOfFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "fileName");
          final int _cursorIndexOfAlbumName = CursorUtil.getColumnIndexOrThrow(_cursor, "albumName");
          final List<FilesToBeDownloaded> _result = new ArrayList<FilesToBeDownloaded>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FilesToBeDownloaded _item;
            _item = new FilesToBeDownloaded();
            final String _tmpFileId;
            if (_cursor.isNull(_cursorIndexOfFileId)) {
              _tmpFileId = null;
            } else {
              _tmpFileId = _cursor.getString(_cursorIndexOfFileId);
            }
            _item.setFileId(_tmpFileId);
            final String _tmpFileName;
            if (_cursor.isNull(_cursorIndexOfFileName)) {
              _tmpFileName = null;
            } else {
              _tmpFileName = _cursor.getString(_cursorIndexOfFileName);
            }
            _item.setFileName(_tmpFileName);
            final String _tmpAlbumName;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbumName = null;
            } else {
              _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            }
            _item.setAlbumName(_tmpAlbumName);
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

  /**
   * Blocks the caller. COUNT(*) always returns one row, so the 0 branch covers only an empty
   * cursor, and the query is released as soon as it has been read.
   */
  @Override
  public int countDownloadingFiles() {
    final String _sql = "SELECT COUNT(*) FROM FilesToBeDownloaded";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, because all three columns map directly to Strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Implements FilesToBeDeletedDao on a Room database over the one-column FilesToBeDeleted table,
 * whose rows are matched by their image_id string. The constructor builds an insert adapter, a
 * delete adapter, an update adapter and a shared DELETE-all statement once, and the write methods
 * reuse them, each inside its own transaction. Reads come in three shapes: a blocking count, an
 * RxJava Single that queries on subscription, and LiveData for the list and the count that
 * re-query when the invalidation tracker reports a change to FilesToBeDeleted. The write methods
 * and the blocking count assert that they are not running inside a suspending transaction.
 */
package com.lannelix.hidephotos.daointerfaces;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lannelix.hidephotos.room.FilesToBeDeleted;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class FilesToBeDeletedDao_Impl implements FilesToBeDeletedDao {
  /**
   * Every adapter, statement and query here runs against this database, and each write opens its
   * own transaction on it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<FilesToBeDeleted> __insertionAdapterOfFilesToBeDeleted;

  private final EntityDeletionOrUpdateAdapter<FilesToBeDeleted> __deletionAdapterOfFilesToBeDeleted;

  private final EntityDeletionOrUpdateAdapter<FilesToBeDeleted> __updateAdapterOfFilesToBeDeleted;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllDeleteableFiles;

  public FilesToBeDeletedDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFilesToBeDeleted = new EntityInsertionAdapter<FilesToBeDeleted>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that an insert whose image_id clashes with an existing row's key
        // replaces that row instead of failing.
        return "INSERT OR REPLACE INTO `FilesToBeDeleted` (`image_id`) VALUES (?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilesToBeDeleted value) {
        // A null image_id is bound as SQL NULL because bindString cannot take null.
        if (value.getImage_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImage_id());
        }
      }
    };
    this.__deletionAdapterOfFilesToBeDeleted = new EntityDeletionOrUpdateAdapter<FilesToBeDeleted>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched on image_id alone, so deleting with a null image_id matches nothing: in
        // SQL, "= NULL" is never true.
        return "DELETE FROM `FilesToBeDeleted` WHERE `image_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilesToBeDeleted value) {
        if (value.getImage_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImage_id());
        }
      }
    };
    this.__updateAdapterOfFilesToBeDeleted = new EntityDeletionOrUpdateAdapter<FilesToBeDeleted>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR REPLACE `FilesToBeDeleted` SET `image_id` = ? WHERE `image_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FilesToBeDeleted value) {
        // The same image_id is bound as both the new value (1) and the WHERE key (2), so a row is
        // only ever rewritten with its own key. The call returns 1 if a row with that image_id
        // exists and 0 otherwise, or 0 for a null image_id.
        if (value.getImage_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getImage_id());
        }
        if (value.getImage_id() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getImage_id());
        }
      }
    };
    // Compiled once and handed out through acquire/release. Only deleteAllDeleteableFiles uses it.
    this.__preparedStmtOfDeleteAllDeleteableFiles = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM FilesToBeDeleted";
      }
    };
  }

  /**
   * insertAndReturnId gives the row id of the written row. If it throws, setTransactionSuccessful
   * is skipped and endTransaction in the finally block rolls the insert back.
   */
  @Override
  public Long insertFileToBeDeleted(final FilesToBeDeleted file) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final Long _result = __insertionAdapterOfFilesToBeDeleted.insertAndReturnId(file);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns how many rows the delete removed: 1 for a queued image_id, 0 if none matched.
   */
  @Override
  public int deleteFileToBeDeleted(final FilesToBeDeleted file) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total +=__deletionAdapterOfFilesToBeDeleted.handle(file);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the matched row count from the update adapter, boxed as an Integer.
   */
  @Override
  public Integer updateFileToBeDeleted(final FilesToBeDeleted file) {
    int _total = 0;
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfFilesToBeDeleted.handle(file);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The statement is acquired before the transaction opens and released after it ends, in the
   * finally block, so it goes back to the pool even when the delete throws. It returns the number
   * of rows removed: 3 queued rows give 3, an empty table gives 0.
   */
  @Override
  public int deleteAllDeleteableFiles() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllDeleteableFiles.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllDeleteableFiles.release(_stmt);
    }
  }

  /**
   * No query runs here: RxRoom runs the callable when the Single is subscribed. The acquired query
   * is released only when the callable is finalized, so it stays usable for every subscription. An
   * empty table yields an empty list, not an error.
   */
  @Override
  public Single<List<FilesToBeDeleted>> findAllFiles() {
    final String _sql = "SELECT * FROM FilesToBeDeleted";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return RxRoom.createSingle(new Callable<List<FilesToBeDeleted>>() {
      @Override
      public List<FilesToBeDeleted> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // The column index is looked up once by name before the loop. It throws if the result
          // has no image_id column.
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
          // The list is pre-sized to the cursor's row count, so it never has to grow while rows
          // are added.
          final List<FilesToBeDeleted> _result = new ArrayList<FilesToBeDeleted>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FilesToBeDeleted _item;
            _item = new FilesToBeDeleted();
            final String _tmpImage_id;
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _tmpImage_id = null;
            } else {
              _tmpImage_id = _cursor.getString(_cursorIndexOfImageId);
            }
            _item.setImage_id(_tmpImage_id);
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
   * Runs on the calling thread. Because the query is not deferred, it is released straight away in
   * the finally block along with the cursor.
   */
  @Override
  public int countFilesToBeDeleted() {
    final String _sql = "SELECT COUNT(*) FROM FilesToBeDeleted";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) always yields one row, so the 0 fallback covers only a cursor with no rows.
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

  @Override
  public LiveData<List<FilesToBeDeleted>> findFilesToBeDeletedLiveData() {
    final String _sql = "SELECT * FROM FilesToBeDeleted";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells the invalidation tracker to re-run the callable after any write to
    // FilesToBeDeleted. The false flag means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"FilesToBeDeleted"}, false, new Callable<List<FilesToBeDeleted>>() {
      @Override
      public List<FilesToBeDeleted> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfImageId = CursorUtil.getColumnIndexOrThrow(_cursor, "image_id");
          final List<FilesToBeDeleted> _result = new ArrayList<FilesToBeDeleted>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FilesToBeDeleted _item;
            _item = new FilesToBeDeleted();
            final String _tmpImage_id;
            if (_cursor.isNull(_cursorIndexOfImageId)) {
              _tmpImage_id = null;
            } else {
              _tmpImage_id = _cursor.getString(_cursorIndexOfImageId);
            }
            _item.setImage_id(_tmpImage_id);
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
   * Unlike countFilesToBeDeleted, this returns a boxed Integer, which becomes null if the cursor
   * has no row or the value is NULL.
   */
  @Override
  public LiveData<Integer> countFilesToBeDeletedLiveData() {
    final String _sql = "SELECT COUNT(*) FROM FilesToBeDeleted";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.getInvalidationTracker().createLiveData(new String[]{"FilesToBeDeleted"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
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

  /**
   * No type converters are needed, because every column maps directly to a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

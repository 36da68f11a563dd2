package com.lannelix.hidephotos.daointerfaces;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EmptyResultSetException;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Query plumbing of the DAO implementations that read whole rows through one converter: blocking
 * reads on the caller's thread, Singles run on subscription, LiveData re-run while the table
 * changes.
 */
final class RoomQueries {

  interface RowConverter<T> {
    T convert(Cursor cursor);
  }

  private RoomQueries() {
  }

  /**
   * A null value is bound as SQL NULL.
   */
  static void bindString(SupportSQLiteProgram program, int index, String value) {
    if (value == null) {
      program.bindNull(index);
    } else {
      program.bindString(index, value);
    }
  }

  static RoomSQLiteQuery acquire(String sql, String arg) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    bindString(_statement, 1, arg);
    return _statement;
  }

  /**
   * Binds each flag as 1 or 0, in order.
   */
  static RoomSQLiteQuery acquire(String sql, boolean... flags) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, flags.length);
    for (int i = 0; i < flags.length; i++) {
      _statement.bindLong(i + 1, flags[i] ? 1 : 0);
    }
    return _statement;
  }

  static <T> List<T> queryList(RoomDatabase db, RoomSQLiteQuery statement, RowConverter<T> converter) {
    final Cursor _cursor = DBUtil.query(db, statement, false, null);
    try {
      final List<T> _result = new ArrayList<T>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(converter.convert(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
    }
  }

  /**
   * The first column of the first row as an int: 0 when there is no row.
   */
  static int queryInt(RoomDatabase db, RoomSQLiteQuery statement) {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  /**
   * The first column of the first row as a String: null when there is no row.
   */
  static String queryString(RoomDatabase db, RoomSQLiteQuery statement) {
    db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(db, statement, false, null);
    try {
      return _cursor.moveToFirst() ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      statement.release();
    }
  }

  static <T> Single<List<T>> singleList(final RoomDatabase db, final RoomSQLiteQuery statement, final RowConverter<T> converter) {
    return RxRoom.createSingle(new Callable<List<T>>() {
      @Override
      public List<T> call() throws Exception {
        return queryList(db, statement, converter);
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  /**
   * The first matching row. A Single cannot emit null, so no row fails it, as Room does.
   */
  static <T> Single<T> singleFirst(final RoomDatabase db, final RoomSQLiteQuery statement, final RowConverter<T> converter) {
    return RxRoom.createSingle(new Callable<T>() {
      @Override
      public T call() throws Exception {
        final List<T> _list = queryList(db, statement, converter);
        if (_list.isEmpty()) {
          throw new EmptyResultSetException("Query returned empty result set: " + statement.getSql());
        }
        return _list.get(0);
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  static <T> LiveData<List<T>> liveList(final RoomDatabase db, String table, final RoomSQLiteQuery statement, final RowConverter<T> converter) {
    return db.getInvalidationTracker().createLiveData(new String[]{table}, false, new Callable<List<T>>() {
      @Override
      public List<T> call() throws Exception {
        return queryList(db, statement, converter);
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }

  /**
   * The first matching row, null while there is none.
   */
  static <T> LiveData<T> liveFirst(final RoomDatabase db, String table, final RoomSQLiteQuery statement, final RowConverter<T> converter) {
    return db.getInvalidationTracker().createLiveData(new String[]{table}, false, new Callable<T>() {
      @Override
      public T call() throws Exception {
        final List<T> _list = queryList(db, statement, converter);
        return _list.isEmpty() ? null : _list.get(0);
      }

      @Override
      protected void finalize() {
        statement.release();
      }
    });
  }
}

/*
 * Maps ImageFiles entities to and from their table. Writes run at once on the caller's thread
 * inside a transaction that commits only if the statement completes; insertImageFiles is the
 * exception and waits for a subscription. Reads go through the RoomQueries helpers: Singles run
 * the query on subscription, LiveData re-runs it whenever the ImageFiles table changes, and counts
 * and single strings block the caller. Every whole-row read passes each cursor row through
 * __entityCursorConverter.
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
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lannelix.hidephotos.room.ImageFiles;

import io.reactivex.Single;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Room access to the ImageFiles table, keyed by id. "Uploading" means isSyncronizing: the image is
 * queued for upload to Drive. Every read maps all ten columns through one converter.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageFilesDao_Impl implements ImageFilesDao {
  private final RoomDatabase __db;

  // INSERT OR REPLACE: a row that conflicts on a unique key is replaced instead of failing.
  private final EntityInsertionAdapter<ImageFiles> __insertionAdapterOfImageFiles;

  // Deletes by id only; the entity's other fields are ignored.
  private final EntityDeletionOrUpdateAdapter<ImageFiles> __deletionAdapterOfImageFiles;

  // Binds all ten columns, then binds the id again as the eleventh argument for the WHERE clause,
  // so id is set to its own value.
  private final EntityDeletionOrUpdateAdapter<ImageFiles> __updateAdapterOfImageFiles;

  public ImageFilesDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfImageFiles = new EntityInsertionAdapter<ImageFiles>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `ImageFiles` (`id`,`name`,`path`,`albumId`,`image_id`,`selected`,`sync`,`isUnSyncronizing`,`isSyncronizing`,`AlbumName`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageFiles value) {
        __bindImageFiles(stmt, value);
      }
    };
    this.__deletionAdapterOfImageFiles = new EntityDeletionOrUpdateAdapter<ImageFiles>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ImageFiles` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageFiles value) {
        __bindId(stmt, 1, value);
      }
    };
    this.__updateAdapterOfImageFiles = new EntityDeletionOrUpdateAdapter<ImageFiles>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ImageFiles` SET `id` = ?,`name` = ?,`path` = ?,`albumId` = ?,`image_id` = ?,`selected` = ?,`sync` = ?,`isUnSyncronizing` = ?,`isSyncronizing` = ?,`AlbumName` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageFiles value) {
        __bindImageFiles(stmt, value);
        // Argument 11 is the WHERE id. An entity with a null id binds NULL here, and id = NULL
        // matches no row, so such an update changes 0 rows.
        __bindId(stmt, 11, value);
      }
    };
  }

  // Binds the id at the given index, as SQL NULL when the boxed id is null.
  private static void __bindId(SupportSQLiteStatement stmt, int index, ImageFiles value) {
    if (value.getId() == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value.getId());
    }
  }

  // Indexes 1 to 10 follow the column list of both the INSERT and the UPDATE statements, so
  // reordering either statement means changing this too; booleans are stored as 1 or 0.
  private static void __bindImageFiles(SupportSQLiteStatement stmt, ImageFiles value) {
    __bindId(stmt, 1, value);
    bindString(stmt, 2, value.getName());
    bindString(stmt, 3, value.getPath());
    bindString(stmt, 4, value.getAlbumId());
    bindString(stmt, 5, value.getImage_id());
    stmt.bindLong(6, value.isSelected() ? 1 : 0);
    stmt.bindLong(7, value.isSync() ? 1 : 0);
    stmt.bindLong(8, value.isUnSyncronizing() ? 1 : 0);
    stmt.bindLong(9, value.isSyncronizing() ? 1 : 0);
    bindString(stmt, 10, value.getAlbumName());
  }

  private static final RoomQueries.RowConverter<ImageFiles> __converter = ImageFilesDao_Impl::__entityCursorConverter;

  // Finds each column by name, so column order in SELECT * does not matter, but a query lacking
  // any of the ten columns throws; this is why the one-column queries read through queryString.
  // Any nonzero flag value reads as true.
  private static ImageFiles __entityCursorConverter(Cursor cursor) {
    final ImageFiles _entity = new ImageFiles();
    final int _id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    _entity.setId(cursor.isNull(_id) ? null : cursor.getLong(_id));
    _entity.setName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "name")));
    _entity.setPath(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "path")));
    _entity.setAlbumId(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "albumId")));
    _entity.setImage_id(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "image_id")));
    _entity.setSelected(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "selected")) != 0);
    _entity.setSync(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "sync")) != 0);
    _entity.setUnSyncronizing(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isUnSyncronizing")) != 0);
    _entity.setSyncronizing(cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "isSyncronizing")) != 0);
    _entity.setAlbumName(cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "AlbumName")));
    return _entity;
  }

  @Override
  public Long insertImageFile(final ImageFiles imageFile) {
    // Fails fast when called inside a suspending transaction. Otherwise, a failing insert skips
    // setTransactionSuccessful and endTransaction rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the new row's SQLite row id.
      long _result = __insertionAdapterOfImageFiles.insertAndReturnId(imageFile);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer deleteImageFile(final ImageFiles imageFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of rows deleted; 0 when no row has the entity's id.
      int _total = __deletionAdapterOfImageFiles.handle(imageFile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer updateImageFile(final ImageFiles imageFile) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = __updateAdapterOfImageFiles.handle(imageFile);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Integer updateImagesList(final List<ImageFiles> imageFiles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All updates share one transaction: the total is the sum of rows changed, and an exception
      // rolls back every update in the list.
      int _total = __updateAdapterOfImageFiles.handleMultiple(imageFiles);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Long>> insertImageFiles(final List<ImageFiles> imageFiles) {
    // Nothing is inserted until subscription, and each new subscription inserts the list again;
    // the ids come back in list order.
    return Single.fromCallable(new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfImageFiles.insertAndReturnIdsList(imageFiles);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<ImageFiles>> findAllImageFiles() {
    return singleList(__db, acquire("SELECT * FROM ImageFiles"), __converter);
  }

  @Override
  public LiveData<List<ImageFiles>> findImageFilesLiveData() {
    // Re-queries every time the ImageFiles table changes while the LiveData is observed.
    return liveList(__db, "ImageFiles", acquire("SELECT * FROM ImageFiles"), __converter);
  }

  @Override
  public Single<List<ImageFiles>> findImageFilesByAlbumName(final String albumName) {
    return singleList(__db, acquire("SELECT * FROM ImageFiles WHERE AlbumName = ?", albumName), __converter);
  }

  @Override
  public LiveData<List<ImageFiles>> findImageFilesLiveDataByAlbumName(final String albumName) {
    return liveList(__db, "ImageFiles", acquire("SELECT * FROM ImageFiles WHERE AlbumName = ?", albumName), __converter);
  }

  @Override
  public Single<List<ImageFiles>> findImageFilesByAlbumNameAndUploading(final String albumName, final boolean isUploading) {
    // Built here rather than through acquire because it binds a string and a flag together.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ImageFiles WHERE AlbumName = ? AND isSyncronizing = ?", 2);
    bindString(_statement, 1, albumName);
    _statement.bindLong(2, isUploading ? 1 : 0);
    return singleList(__db, _statement, __converter);
  }

  /**
   * Reads the rows whose id is in the list; one placeholder per id.
   */
  @Override
  public Single<List<ImageFiles>> findImageFilesByIds(final List<Long> ids) {
    // For ids 4, 9 and 12 the SQL becomes SELECT * FROM ImageFiles WHERE id IN (?,?,?), with 4, 9
    // and 12 bound at 1, 2 and 3; a null id is bound as NULL and matches no row.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM ImageFiles WHERE id IN (");
    StringUtil.appendPlaceholders(_stringBuilder, ids.size());
    _stringBuilder.append(")");
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), ids.size());
    int _argIndex = 1;
    for (Long _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    return singleList(__db, _statement, __converter);
  }

  @Override
  public LiveData<List<ImageFiles>> findUploadingImageFilesLiveData(final boolean isUploading) {
    return liveList(__db, "ImageFiles", acquire("SELECT * FROM ImageFiles WHERE isSyncronizing = ?", isUploading), __converter);
  }

  @Override
  public LiveData<ImageFiles> findImageFileLiveData(final String name) {
    // Emits null while no image has that name; with several matches only the first row returned is
    // used.
    return liveFirst(__db, "ImageFiles", acquire("SELECT * FROM ImageFiles WHERE name = ?", name), __converter);
  }

  @Override
  public Single<ImageFiles> findImageFileByName(final String str) {
    // With no match the Single fails with EmptyResultSetException instead of emitting.
    return singleFirst(__db, acquire("SELECT * FROM ImageFiles WHERE name = ?", str), __converter);
  }

  @Override
  public String findLastImagePathByAlbumName(final String albumName) {
    // Blocks the caller. Returns the path of the row with the highest id in the album, or null
    // when the album has no rows.
    return queryString(__db, acquire("SELECT path FROM ImageFiles WHERE AlbumName = ? ORDER BY id DESC LIMIT 1", albumName));
  }

  @Override
  public String getLastImageByAlbumName(final String albumName) {
    // Same as findLastImagePathByAlbumName, but returns the name column.
    return queryString(__db, acquire("SELECT name FROM ImageFiles WHERE AlbumName = ? ORDER BY id DESC LIMIT 1", albumName));
  }

  /**
   * Counts the images that are uploaded (sync) in the given state and whose upload is (or is not)
   * still running.
   */
  @Override
  public int checkLimit(final boolean isUploaded, final boolean isObfuscated) {
    // The flags bind in order; e.g. checkLimit(true, false) counts rows with sync = 1 and
    // isSyncronizing = 0.
    return queryInt(__db, acquire("SELECT COUNT(*) FROM ImageFiles WHERE sync = ? AND isSyncronizing = ?", isUploaded, isObfuscated));
  }

  @Override
  public int countImageFiles() {
    return queryInt(__db, acquire("SELECT COUNT(*) FROM ImageFiles"));
  }

  @Override
  public int countUploadedImageFiles(final boolean isUploading) {
    // The flag is matched against the sync column; countUploadingImages is the one that filters on
    // isSyncronizing.
    return queryInt(__db, acquire("SELECT COUNT(*) FROM ImageFiles WHERE sync = ?", isUploading));
  }

  @Override
  public int countUploadingImages(final boolean isUploading) {
    return queryInt(__db, acquire("SELECT COUNT(*) FROM ImageFiles WHERE isSyncronizing = ?", isUploading));
  }

  @Override
  public LiveData<Integer> countUploadingImagesLiveData(final boolean isUploading) {
    // COUNT(*) always returns one row, so once loaded the value is a count, possibly 0, and never
    // null.
    return liveFirst(__db, "ImageFiles", acquire("SELECT COUNT(*) FROM ImageFiles WHERE isSyncronizing = ?", isUploading), cursor -> cursor.getInt(0));
  }
}

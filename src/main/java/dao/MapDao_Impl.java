/*
 * Stores and reads MapItem rows in the maps table through one RoomDatabase. Each write (insertAll,
 * insert, delete, clear) runs in its own transaction. The transaction is committed only when
 * setTransactionSuccessful is reached, and endTransaction always runs in finally. Each fixed read
 * acquires a RoomSQLiteQuery, runs it through DBUtil, and closes the cursor and releases the
 * statement in finally. The insertion adapter and readItem must agree on the maps columns: bind
 * fills the placeholders by position, and readItem finds each column by name.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import model.MapItem;

/**
 * What Room generates for MapDao, against the maps table of MapsDatabase_Impl.
 */
public final class MapDao_Impl implements MapDao {
  /**
   * The database whose transaction and query calls every method here goes through.
   */
  private final RoomDatabase __db;

  /**
   * Because the statement is INSERT OR REPLACE, inserting an item whose id conflicts with a stored
   * row overwrites that row instead of failing.
   */
  private final EntityInsertionAdapter<MapItem> __insertionAdapterOfMapItem;

  /**
   * Matches rows on id alone, so the other fields of the MapItem passed to delete make no
   * difference.
   */
  private final EntityDeletionOrUpdateAdapter<MapItem> __deletionAdapterOfMapItem;

  /**
   * One statement object reused by every clear call; it is acquired and released around each use.
   */
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public MapDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMapItem = new EntityInsertionAdapter<MapItem>(__db) {
      @Override
      protected String createQuery() {
        // Placeholder n takes the nth listed column, 1 id through 17 translation, and bind below
        // uses the same numbers, so reordering columns means changing both.
        return "INSERT OR REPLACE INTO `maps` (`id`,`name`,`description`,`author`,`creator_links`,`cover_id`,`album_id`,`type`,`size`,`favorite`,`new`,`version_name`,`premium`,`unlocked`,`youtube`,`version_code`,`translation`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MapItem entity) {
        // Positions 1 to 3 and 17 go through bindString with no null branch, unlike the columns
        // passed to bindNullable.
        stmt.bindString(1, entity.getId());
        stmt.bindString(2, entity.getName());
        stmt.bindString(3, entity.getDescription());
        bindNullable(stmt, 4, entity.getAuthor());
        bindNullable(stmt, 5, entity.getCreatorLinks());
        bindNullable(stmt, 6, entity.getCoverID());
        bindNullable(stmt, 7, entity.getAlbumId());
        bindNullable(stmt, 8, entity.getType());
        bindNullable(stmt, 9, entity.getSize());
        // Booleans are stored as 1 or 0; readItem turns any non-zero value back into true.
        stmt.bindLong(10, entity.getFavorite() ? 1 : 0);
        stmt.bindLong(11, entity.isNew() ? 1 : 0);
        bindNullable(stmt, 12, entity.getVersionName());
        stmt.bindLong(13, entity.getPremium() ? 1 : 0);
        stmt.bindLong(14, entity.getUnlocked() ? 1 : 0);
        bindNullable(stmt, 15, entity.getYoutubeLink());
        // The version code is a boxed Integer: null is stored as SQL NULL, and any other value is
        // unboxed into bindLong.
        if (entity.getVersionCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, entity.getVersionCode());
        }
        stmt.bindString(17, entity.getTranslation());
      }
    };
    this.__deletionAdapterOfMapItem = new EntityDeletionOrUpdateAdapter<MapItem>(__db) {
      @Override
      protected String createQuery() {
        return "DELETE FROM `maps` WHERE `id` = ?";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, MapItem entity) {
        stmt.bindString(1, entity.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of maps is deleted.
        return "DELETE FROM maps";
      }
    };
  }

  private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAll(final List<MapItem> items) {
    __db.assertNotSuspendingTransaction();
    // If insert throws partway through the list, setTransactionSuccessful is skipped and
    // endTransaction rolls back, so either the whole list is stored or none of it is.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMapItem.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final MapItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMapItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MapItem mapItem) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The number of deleted rows is ignored, so an item whose id is not stored causes no error.
      __deletionAdapterOfMapItem.handle(mapItem);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // Acquired before the transaction and released in finally after endTransaction, so the shared
    // statement is returned even when the delete fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public List<MapItem> getAll() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM maps", 0);
    __db.assertNotSuspendingTransaction();
    // With false the cursor is not copied, so it stays open over the database until the finally
    // block closes it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is pre-sized from the row count; an empty table gives an empty list, never null.
      final List<MapItem> _result = new ArrayList<MapItem>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        _result.add(readItem(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM maps", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) always yields one row; the 0 fallback covers only a cursor with no row.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MapItem findById(final String id) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM maps WHERE id = ?", 1);
    _statement.bindString(1, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Only the first matching row is read; no match returns null.
      return _cursor.moveToFirst() ? readItem(_cursor) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor query(final SupportSQLiteQuery query) {
    __db.assertNotSuspendingTransaction();
    // Returns an open cursor that the caller must close. Nothing is released here because the
    // query object belongs to the caller.
    return DBUtil.query(__db, query, false, null);
  }

  private static MapItem readItem(Cursor c) {
    // The version_code index is kept because it is used twice. getInt on a NULL column gives 0, so
    // isNull is checked first to return null instead.
    final int _cursorIndexOfVersionCode = CursorUtil.getColumnIndexOrThrow(c, "version_code");
    // Arguments follow the MapItem constructor order. Columns are found by name, so the column
    // order of SELECT * does not matter, but a missing column makes getColumnIndexOrThrow throw.
    return new MapItem(
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "name")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "description")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "author")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "creator_links")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "cover_id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "album_id")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "type")),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "size")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "favorite")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "new")) != 0,
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "version_name")),
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "premium")) != 0,
        c.getInt(CursorUtil.getColumnIndexOrThrow(c, "unlocked")) != 0,
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "youtube")),
        c.isNull(_cursorIndexOfVersionCode) ? null : c.getInt(_cursorIndexOfVersionCode),
        c.getString(CursorUtil.getColumnIndexOrThrow(c, "translation")));
  }

  /**
   * Empty because every column maps to a string, an int or a boolean, which needs no converter.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

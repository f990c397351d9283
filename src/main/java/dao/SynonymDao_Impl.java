/*
 * Saves search synonyms to the synonyms table and looks up one synonym for a term. insert runs in
 * its own transaction, and the reads close their cursor and release their statement in finally.
 */
package dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import model.Synonym;

/**
 * What Room generates for SynonymDao.
 */
public final class SynonymDao_Impl implements SynonymDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Synonym> __insertionAdapterOfSynonym;

  public SynonymDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSynonym = new EntityInsertionAdapter<Synonym>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns an id of 0 into NULL, so a new synonym can be inserted without choosing an
        // id, while a non-zero id is stored as given.
        return "INSERT OR REPLACE INTO `synonyms` (`id`,`term`,`synonym`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, Synonym entity) {
        stmt.bindLong(1, entity.getId());
        stmt.bindString(2, entity.getTerm());
        stmt.bindString(3, entity.getSynonym());
      }
    };
  }

  @Override
  public void insert(final Synonym item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfSynonym.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public String findSynonym(final String term) {
    // The term is bound as a LIKE pattern, so any % or _ in it acts as a wildcard. When several
    // rows match, LIMIT 1 returns whichever one SQLite yields first.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT synonym FROM synonyms WHERE term LIKE ? LIMIT 1", 1);
    _statement.bindString(1, term);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Returns null both when no row matches and when the matched synonym column is NULL.
      return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getString(0) : null;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int count() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM synonyms", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // COUNT(*) always yields one row; the 0 fallback only guards an empty cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed, since all columns are longs or strings.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}

/*
 * Room database implementation for two tables, maps and synonyms, plus an FTS4 index, maps_fts,
 * over the text columns of maps. Triggers keep maps_fts in step with maps. Each DAO getter builds
 * its DAO once and then reuses it. createOpenHelper supplies the callbacks Room's open helper
 * runs: creating or dropping tables, removing the FTS sync triggers before migrations and
 * restoring them after, and checking the live schema against the expected one on open. The
 * invalidation tracker is told that maps_fts shadows maps, so queries on maps_fts are invalidated
 * when maps changes.
 */
package mnw.mcpe_maps.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import dao.MapDao;
import dao.MapDao_Impl;
import dao.SynonymDao;
import dao.SynonymDao_Impl;

import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MapsDatabase_Impl extends MapsDatabase {
  /**
   * Volatile so that the unlocked fast-path read in mapsDao() sees a fully built instance.
   */
  private volatile MapDao mapsDaoInstance;

  private volatile SynonymDao synonymDaoInstance;

  @Override
  public MapDao mapsDao() {
    if (mapsDaoInstance != null) {
      return mapsDaoInstance;
    } else {
      // Locks on the database object, which synonymDao() also uses, so the first creation of
      // either DAO is serialized.
      synchronized(this) {
        if(mapsDaoInstance == null) {
          mapsDaoInstance = new MapDao_Impl(this);
        }
        return mapsDaoInstance;
      }
    }
  }

  @Override
  public SynonymDao synonymDao() {
    if (synonymDaoInstance != null) {
      return synonymDaoInstance;
    } else {
      synchronized(this) {
        if(synonymDaoInstance == null) {
          synonymDaoInstance = new SynonymDao_Impl(this);
        }
        return synonymDaoInstance;
      }
    }
  }

  @Override
  public void clearAllTables() {
    // The connection is taken before the transaction so that the checkpoint and VACUUM below can
    // run on it once the transaction has ended.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deleting from maps fires the BEFORE DELETE trigger, which removes the matching maps_fts
      // rows, so maps_fts needs no delete of its own.
      _db.execSQL("DELETE FROM `maps`");
      _db.execSQL("DELETE FROM `synonyms`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, so it happens even if a delete fails. A FULL checkpoint writes the WAL
      // contents into the main database file before VACUUM rebuilds it.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer transaction is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // The key is the FTS table and the value is its content table.
    _shadowTablesMap.put("maps_fts", "maps");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // All three tables are tracked for change notifications; there are no views, so the view map
    // is empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "maps","maps_fts","synonyms");
  }

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // 6 is the schema version this delegate describes. The two strings that close the delegate are
    // the identity hash, which must equal the one written in createAllTables, and the legacy hash.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // The names, types, NOT NULL flags, primary key and defaults here must match the columns
        // listed in onValidateSchema. Otherwise a freshly created database would fail validation
        // on open.
        db.execSQL("CREATE TABLE IF NOT EXISTS `maps` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `author` TEXT, `creator_links` TEXT DEFAULT '', `cover_id` TEXT, `album_id` TEXT, `type` TEXT, `size` TEXT, `favorite` INTEGER NOT NULL DEFAULT 0, `new` INTEGER NOT NULL DEFAULT 0, `version_name` TEXT, `premium` INTEGER NOT NULL DEFAULT 0, `unlocked` INTEGER NOT NULL DEFAULT 0, `youtube` TEXT, `version_code` INTEGER, `translation` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))");
        // content=`maps` makes maps_fts an external-content table that holds only the index. Its
        // docid is kept equal to the rowid in maps by the triggers below.
        db.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `maps_fts` USING FTS4(`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `translation` TEXT NOT NULL, `type` TEXT, content=`maps`)");
        // The BEFORE triggers remove the old index entry by docid, and the AFTER triggers insert
        // the new values. An update therefore becomes a delete followed by a reinsert in maps_fts.
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_BEFORE_UPDATE BEFORE UPDATE ON `maps` BEGIN DELETE FROM `maps_fts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_BEFORE_DELETE BEFORE DELETE ON `maps` BEGIN DELETE FROM `maps_fts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_AFTER_UPDATE AFTER UPDATE ON `maps` BEGIN INSERT INTO `maps_fts`(`docid`, `id`, `name`, `description`, `translation`, `type`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`name`, NEW.`description`, NEW.`translation`, NEW.`type`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_AFTER_INSERT AFTER INSERT ON `maps` BEGIN INSERT INTO `maps_fts`(`docid`, `id`, `name`, `description`, `translation`, `type`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`name`, NEW.`description`, NEW.`translation`, NEW.`type`); END");
        // With AUTOINCREMENT, SQLite never reuses the id of a deleted synonym row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `synonyms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `term` TEXT NOT NULL, `synonym` TEXT NOT NULL)");
        // Room reads the identity hash back from this one-row table on open and compares it with
        // the hash given to this delegate.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66cfb8a7577b5232c030665efa60c779')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Dropping maps also drops its triggers in SQLite. Every registered callback is then told
        // about the destructive migration.
        db.execSQL("DROP TABLE IF EXISTS `maps`");
        db.execSQL("DROP TABLE IF EXISTS `maps_fts`");
        db.execSQL("DROP TABLE IF EXISTS `synonyms`");
        if (MapsDatabase_Impl.this.mCallbacks != null) {
          int _size = MapsDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MapsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        // Callbacks run only after createAllTables has built the schema, and mCallbacks is checked
        // for null first.
        if (MapsDatabase_Impl.this.mCallbacks != null) {
          int _size = MapsDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MapsDatabase_Impl.this.mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // The connection is stored before the invalidation tracker is set up, because the tracker
        // needs it. User callbacks run last, on a database that is already prepared.
        MapsDatabase_Impl.this.mDatabase = db;
        MapsDatabase_Impl.this.internalInitInvalidationTracker(db);
        if (MapsDatabase_Impl.this.mCallbacks != null) {
          int _size = MapsDatabase_Impl.this.mCallbacks.size();
          for (int _i = 0; _i < _size; _i++) {
            MapsDatabase_Impl.this.mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
        // Recreates only the sync triggers. IF NOT EXISTS makes this harmless when they exist, and
        // the text must match the statements in createAllTables(db).
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_BEFORE_UPDATE BEFORE UPDATE ON `maps` BEGIN DELETE FROM `maps_fts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_BEFORE_DELETE BEFORE DELETE ON `maps` BEGIN DELETE FROM `maps_fts` WHERE `docid`=OLD.`rowid`; END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_AFTER_UPDATE AFTER UPDATE ON `maps` BEGIN INSERT INTO `maps_fts`(`docid`, `id`, `name`, `description`, `translation`, `type`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`name`, NEW.`description`, NEW.`translation`, NEW.`type`); END");
        db.execSQL("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_AFTER_INSERT AFTER INSERT ON `maps` BEGIN INSERT INTO `maps_fts`(`docid`, `id`, `name`, `description`, `translation`, `type`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`name`, NEW.`description`, NEW.`translation`, NEW.`type`); END");
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Expected shape of maps. Each Column gives a name, a type, a NOT NULL flag, a primary key
        // position (1 for id, 0 for the rest) and the default as SQL text, so '' is written with
        // its quotes.
        final HashMap<String, TableInfo.Column> _columnsMaps = new HashMap<String, TableInfo.Column>(17);
        _columnsMaps.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsMaps.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsMaps.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, 1));
        _columnsMaps.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
        _columnsMaps.put("creator_links", new TableInfo.Column("creator_links", "TEXT", false, 0, "''", 1));
        _columnsMaps.put("cover_id", new TableInfo.Column("cover_id", "TEXT", false, 0, null, 1));
        _columnsMaps.put("album_id", new TableInfo.Column("album_id", "TEXT", false, 0, null, 1));
        _columnsMaps.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
        _columnsMaps.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
        _columnsMaps.put("favorite", new TableInfo.Column("favorite", "INTEGER", true, 0, "0", 1));
        _columnsMaps.put("new", new TableInfo.Column("new", "INTEGER", true, 0, "0", 1));
        _columnsMaps.put("version_name", new TableInfo.Column("version_name", "TEXT", false, 0, null, 1));
        _columnsMaps.put("premium", new TableInfo.Column("premium", "INTEGER", true, 0, "0", 1));
        _columnsMaps.put("unlocked", new TableInfo.Column("unlocked", "INTEGER", true, 0, "0", 1));
        _columnsMaps.put("youtube", new TableInfo.Column("youtube", "TEXT", false, 0, null, 1));
        _columnsMaps.put("version_code", new TableInfo.Column("version_code", "INTEGER", false, 0, null, 1));
        _columnsMaps.put("translation", new TableInfo.Column("translation", "TEXT", true, 0, "''", 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMaps = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMaps = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMaps = new TableInfo("maps", _columnsMaps, _foreignKeysMaps, _indicesMaps);
        // On a mismatch, the failure result's message shows the expected and the found schema, and
        // Room reports it as an error on open.
        final TableInfo _existingMaps = TableInfo.read(db, "maps");
        if (! _infoMaps.equals(_existingMaps)) {
          return new RoomOpenHelper.ValidationResult(false, "maps(mnw.mcpe_maps.room.entity.Map).\n"
                  + " Expected:\n" + _infoMaps + "\n"
                  + " Found:\n" + _existingMaps);
        }
        // Only the column names and the create statement are compared for the FTS table, not
        // column types.
        final HashSet<String> _columnsMapsFts = new HashSet<String>(6);
        _columnsMapsFts.add("id");
        _columnsMapsFts.add("name");
        _columnsMapsFts.add("description");
        _columnsMapsFts.add("translation");
        _columnsMapsFts.add("type");
        // Compares the column set and this exact statement text, which must stay identical to the
        // one in createAllTables(db).
        final FtsTableInfo _ftsInfoMapsFts = new FtsTableInfo("maps_fts", _columnsMapsFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `maps_fts` USING FTS4(`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `translation` TEXT NOT NULL, `type` TEXT, content=`maps`)");
        final FtsTableInfo _existingMapsFts = FtsTableInfo.read(db, "maps_fts");
        if (! _ftsInfoMapsFts.equals(_existingMapsFts)) {
          return new RoomOpenHelper.ValidationResult(false, "maps_fts(mnw.mcpe_maps.room.entity.MapFTS).\n"
                  + " Expected:\n" + _ftsInfoMapsFts + "\n"
                  + " Found:\n" + _existingMapsFts);
        }
        // Expected shape of synonyms, with id as the single primary key column.
        final HashMap<String, TableInfo.Column> _columnsSynonyms = new HashMap<String, TableInfo.Column>(3);
        _columnsSynonyms.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsSynonyms.put("term", new TableInfo.Column("term", "TEXT", true, 0, null, 1));
        _columnsSynonyms.put("synonym", new TableInfo.Column("synonym", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSynonyms = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSynonyms = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSynonyms = new TableInfo("synonyms", _columnsSynonyms, _foreignKeysSynonyms, _indicesSynonyms);
        final TableInfo _existingSynonyms = TableInfo.read(db, "synonyms");
        if (! _infoSynonyms.equals(_existingSynonyms)) {
          return new RoomOpenHelper.ValidationResult(false, "synonyms(mnw.mcpe_maps.room.entity.Synonym).\n"
                  + " Expected:\n" + _infoSynonyms + "\n"
                  + " Found:\n" + _existingSynonyms);
        }
        // Reached only when all three tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Removes the maps_fts sync triggers so that migration steps can rewrite maps without
        // firing them; onPostMigrate puts them back.
        DBUtil.dropFtsSyncTriggers(db);
      }
    }, "66cfb8a7577b5232c030665efa60c779", "439606e85808f471d44c8142e4b4728f");
    // Only the context, name and callback are taken from config. With a null name, the SQLite open
    // helper opens an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory chosen on the builder decides which SQLite open helper implementation is used.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes it requires, so Room can check that they were
    // supplied.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(MapDao.class, MapDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SynonymDao.class, SynonymDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Empty: no automatic migrations are declared for any version step.
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty, matching the empty auto-migration list.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }
}

package mnw.mcpe_maps.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import dao.MapDao;
import dao.MapDao_Impl;
import dao.SynonymDao;
import dao.SynonymDao_Impl;

import h1.g_2;
import h1.h_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database for the maps, maps_fts and synonyms tables. Each DAO is created lazily and only
 * once, under a lock on this instance.
 */
public final class MapsDatabase_Impl extends MapsDatabase {
  private volatile MapDao mapsDaoInstance;

  private volatile SynonymDao synonymDaoInstance;

  @Override
  public MapDao mapsDao() {
    // The volatile read skips the lock after the first call. The second check inside the lock
    // stops two threads from both creating one.
    if (mapsDaoInstance != null) {
      return mapsDaoInstance;
    } else {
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
  protected InvalidationTracker g() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(1);
    // maps_fts is registered as a shadow of its content table maps, so the tracker relates changes
    // of the two.
    _shadowTablesMap.put("maps_fts", "maps");
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "maps","maps_fts","synonyms");
  }

  @Override
  protected h_2 h(DatabaseConfiguration config) {
    // Schema version 6. The hash written to room_master_table below equals the identity hash
    // passed after this delegate, so both must change together.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(6) {
      @Override
      public void a(g_2 db) {
        db.p("CREATE TABLE IF NOT EXISTS `maps` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `author` TEXT, `creator_links` TEXT DEFAULT '', `cover_id` TEXT, `album_id` TEXT, `type` TEXT, `size` TEXT, `favorite` INTEGER NOT NULL DEFAULT 0, `new` INTEGER NOT NULL DEFAULT 0, `version_name` TEXT, `premium` INTEGER NOT NULL DEFAULT 0, `unlocked` INTEGER NOT NULL DEFAULT 0, `youtube` TEXT, `version_code` INTEGER, `translation` TEXT NOT NULL DEFAULT '', PRIMARY KEY(`id`))");
        // External-content FTS4 index over maps. It keeps no copy of the text and stays in step
        // only through the four triggers that follow.
        db.p("CREATE VIRTUAL TABLE IF NOT EXISTS `maps_fts` USING FTS4(`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `translation` TEXT NOT NULL, `type` TEXT, content=`maps`)");
        // The old entry is removed by rowid before an update or delete. The new values are indexed
        // after an insert or update, with the maps rowid as docid. Removing after the change would
        // leave the old tokens behind.
        db.p("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_BEFORE_UPDATE BEFORE UPDATE ON `maps` BEGIN DELETE FROM `maps_fts` WHERE `docid`=OLD.`rowid`; END");
        db.p("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_BEFORE_DELETE BEFORE DELETE ON `maps` BEGIN DELETE FROM `maps_fts` WHERE `docid`=OLD.`rowid`; END");
        db.p("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_AFTER_UPDATE AFTER UPDATE ON `maps` BEGIN INSERT INTO `maps_fts`(`docid`, `id`, `name`, `description`, `translation`, `type`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`name`, NEW.`description`, NEW.`translation`, NEW.`type`); END");
        db.p("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_AFTER_INSERT AFTER INSERT ON `maps` BEGIN INSERT INTO `maps_fts`(`docid`, `id`, `name`, `description`, `translation`, `type`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`name`, NEW.`description`, NEW.`translation`, NEW.`type`); END");
        db.p("CREATE TABLE IF NOT EXISTS `synonyms` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `term` TEXT NOT NULL, `synonym` TEXT NOT NULL)");
        // Row 42 holds the identity hash that later opens compare against.
        db.p("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.p("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '66cfb8a7577b5232c030665efa60c779')");
      }

      @Override
      public void b(g_2 db) {
        // Dropping maps also drops its sync triggers, so nothing fires into the dropped maps_fts.
        db.p("DROP TABLE IF EXISTS `maps`");
        db.p("DROP TABLE IF EXISTS `maps_fts`");
        db.p("DROP TABLE IF EXISTS `synonyms`");
        if (MapsDatabase_Impl.this.h != null) {
          int _size = MapsDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            MapsDatabase_Impl.this.h.get(_i).b(db);
          }
        }
      }

      @Override
      protected void c(g_2 db) {
        if (MapsDatabase_Impl.this.h != null) {
          int _size = MapsDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            MapsDatabase_Impl.this.h.get(_i).a(db);
          }
        }
      }

      @Override
      public void d(g_2 db) {
        MapsDatabase_Impl.this.a = db;
        MapsDatabase_Impl.this.t(db);
        if (MapsDatabase_Impl.this.h != null) {
          int _size = MapsDatabase_Impl.this.h.size();
          for (int _i = 0; _i < _size; _i++) {
            MapsDatabase_Impl.this.h.get(_i).c(db);
          }
        }
      }

      @Override
      public void e(g_2 db) {
        // Recreates only the sync triggers. IF NOT EXISTS makes this harmless when they exist, and
        // the text must match the statements in a(db).
        db.p("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_BEFORE_UPDATE BEFORE UPDATE ON `maps` BEGIN DELETE FROM `maps_fts` WHERE `docid`=OLD.`rowid`; END");
        db.p("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_BEFORE_DELETE BEFORE DELETE ON `maps` BEGIN DELETE FROM `maps_fts` WHERE `docid`=OLD.`rowid`; END");
        db.p("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_AFTER_UPDATE AFTER UPDATE ON `maps` BEGIN INSERT INTO `maps_fts`(`docid`, `id`, `name`, `description`, `translation`, `type`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`name`, NEW.`description`, NEW.`translation`, NEW.`type`); END");
        db.p("CREATE TRIGGER IF NOT EXISTS room_fts_content_sync_maps_fts_AFTER_INSERT AFTER INSERT ON `maps` BEGIN INSERT INTO `maps_fts`(`docid`, `id`, `name`, `description`, `translation`, `type`) VALUES (NEW.`rowid`, NEW.`id`, NEW.`name`, NEW.`description`, NEW.`translation`, NEW.`type`); END");
      }

      @Override
      protected RoomOpenHelper.ValidationResult g(g_2 db) {
        // Expected shape of maps: 17 columns, id at primary-key position 1, and defaults as SQL
        // text ('' and 0) that must match the CREATE statement exactly.
        final HashMap<String, g1.h_2.a_2> _columnsMaps = new HashMap<String, g1.h_2.a_2>(17);
        _columnsMaps.put("id", new g1.h_2.a_2("id", "TEXT", true, 1, null, 1));
        _columnsMaps.put("name", new g1.h_2.a_2("name", "TEXT", true, 0, null, 1));
        _columnsMaps.put("description", new g1.h_2.a_2("description", "TEXT", true, 0, null, 1));
        _columnsMaps.put("author", new g1.h_2.a_2("author", "TEXT", false, 0, null, 1));
        _columnsMaps.put("creator_links", new g1.h_2.a_2("creator_links", "TEXT", false, 0, "''", 1));
        _columnsMaps.put("cover_id", new g1.h_2.a_2("cover_id", "TEXT", false, 0, null, 1));
        _columnsMaps.put("album_id", new g1.h_2.a_2("album_id", "TEXT", false, 0, null, 1));
        _columnsMaps.put("type", new g1.h_2.a_2("type", "TEXT", false, 0, null, 1));
        _columnsMaps.put("size", new g1.h_2.a_2("size", "TEXT", false, 0, null, 1));
        _columnsMaps.put("favorite", new g1.h_2.a_2("favorite", "INTEGER", true, 0, "0", 1));
        _columnsMaps.put("new", new g1.h_2.a_2("new", "INTEGER", true, 0, "0", 1));
        _columnsMaps.put("version_name", new g1.h_2.a_2("version_name", "TEXT", false, 0, null, 1));
        _columnsMaps.put("premium", new g1.h_2.a_2("premium", "INTEGER", true, 0, "0", 1));
        _columnsMaps.put("unlocked", new g1.h_2.a_2("unlocked", "INTEGER", true, 0, "0", 1));
        _columnsMaps.put("youtube", new g1.h_2.a_2("youtube", "TEXT", false, 0, null, 1));
        _columnsMaps.put("version_code", new g1.h_2.a_2("version_code", "INTEGER", false, 0, null, 1));
        _columnsMaps.put("translation", new g1.h_2.a_2("translation", "TEXT", true, 0, "''", 1));
        final HashSet<g1.h_2.b_2> _foreignKeysMaps = new HashSet<g1.h_2.b_2>(0);
        final HashSet<g1.h_2.d_2> _indicesMaps = new HashSet<g1.h_2.d_2>(0);
        final g1.h_2 _infoMaps = new g1.h_2("maps", _columnsMaps, _foreignKeysMaps, _indicesMaps);
        final g1.h_2 _existingMaps = g1.h_2.a(db, "maps");
        // The first mismatch ends validation with a message holding both the expected and the
        // found schema. Later tables are then not checked.
        if (! _infoMaps.equals(_existingMaps)) {
          return new RoomOpenHelper.ValidationResult(false, "maps(mnw.mcpe_maps.room.entity.Map).\n"
                  + " Expected:\n" + _infoMaps + "\n"
                  + " Found:\n" + _existingMaps);
        }
        final HashSet<String> _columnsMapsFts = new HashSet<String>(6);
        _columnsMapsFts.add("id");
        _columnsMapsFts.add("name");
        _columnsMapsFts.add("description");
        _columnsMapsFts.add("translation");
        _columnsMapsFts.add("type");
        // Compares the column set and this exact statement text, which must stay identical to the
        // one in a(db).
        final g1.e_2 _ftsInfoMapsFts = new g1.e_2("maps_fts", _columnsMapsFts, "CREATE VIRTUAL TABLE IF NOT EXISTS `maps_fts` USING FTS4(`id` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `translation` TEXT NOT NULL, `type` TEXT, content=`maps`)");
        final g1.e_2 _existingMapsFts = g1.e_2.b(db, "maps_fts");
        if (! _ftsInfoMapsFts.equals(_existingMapsFts)) {
          return new RoomOpenHelper.ValidationResult(false, "maps_fts(mnw.mcpe_maps.room.entity.MapFTS).\n"
                  + " Expected:\n" + _ftsInfoMapsFts + "\n"
                  + " Found:\n" + _existingMapsFts);
        }
        final HashMap<String, g1.h_2.a_2> _columnsSynonyms = new HashMap<String, g1.h_2.a_2>(3);
        _columnsSynonyms.put("id", new g1.h_2.a_2("id", "INTEGER", true, 1, null, 1));
        _columnsSynonyms.put("term", new g1.h_2.a_2("term", "TEXT", true, 0, null, 1));
        _columnsSynonyms.put("synonym", new g1.h_2.a_2("synonym", "TEXT", true, 0, null, 1));
        final HashSet<g1.h_2.b_2> _foreignKeysSynonyms = new HashSet<g1.h_2.b_2>(0);
        final HashSet<g1.h_2.d_2> _indicesSynonyms = new HashSet<g1.h_2.d_2>(0);
        final g1.h_2 _infoSynonyms = new g1.h_2("synonyms", _columnsSynonyms, _foreignKeysSynonyms, _indicesSynonyms);
        final g1.h_2 _existingSynonyms = g1.h_2.a(db, "synonyms");
        if (! _infoSynonyms.equals(_existingSynonyms)) {
          return new RoomOpenHelper.ValidationResult(false, "synonyms(mnw.mcpe_maps.room.entity.Synonym).\n"
                  + " Expected:\n" + _infoSynonyms + "\n"
                  + " Found:\n" + _existingSynonyms);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void f(g_2 db) {
        g1.c_2.a(db);
      }
    }, "66cfb8a7577b5232c030665efa60c779", "439606e85808f471d44c8142e4b4728f");
    final h_2.b_2 _sqliteConfig = h_2.b_2.a(config.b)
        .c(config.c)
        .b(_openCallback)
        .a();
    final h_2 _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> o() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Converters each DAO needs, keyed by the DAO interface.
    _typeConvertersMap.put(MapDao.class, MapDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SynonymDao.class, SynonymDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public List<f1.b_2> j(
      Map<Class<? extends f1.a_2>, f1.a_2> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public Set<Class<? extends f1.a_2>> n() {
    final HashSet<Class<? extends f1.a_2>> _autoMigrationSpecsSet = new HashSet<Class<? extends f1.a_2>>();
    return _autoMigrationSpecsSet;
  }
}

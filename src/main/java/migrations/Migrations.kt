/*
 * Schema steps for the maps database, each a Room Migration that moves one version forward; Room
 * chains them, so an install at version 1 runs all five in order. Each public property only
 * exposes its private object. Columns added here include premium, unlocked, translation and
 * creator_links, which MapInfo reads.
 */
package migrations

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

val migration1To2: Migration
    get() = MIGRATION_1_2

private val MIGRATION_1_2 = object: Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows become non-premium.
        database.execSQL("ALTER TABLE maps ADD COLUMN premium INTEGER DEFAULT 0 NOT NULL")
        // Existing rows default to unlocked, so upgrading does not lock maps that are already
        // present.
        database.execSQL("ALTER TABLE maps ADD COLUMN unlocked INTEGER DEFAULT 1 NOT NULL")
    }
}

val migration2To3: Migration
    get() = MIGRATION_2_3
private val MIGRATION_2_3: Migration = object: Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Without NOT NULL, later inserts may store null, while existing rows get 0.
        database.execSQL("ALTER TABLE maps ADD COLUMN version_code INTEGER DEFAULT 0")
    }
}

val migration3To4: Migration
    get() = MIGRATION_3_4
private val MIGRATION_3_4: Migration = object: Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite's ALTER TABLE cannot change existing columns, so the table is rebuilt: create,
        // copy, drop the old one, rename.
        database.execSQL("CREATE TABLE maps_tmp (\n" +
                "                    id           TEXT PRIMARY KEY NOT NULL,\n" +
                "                    name         TEXT    NOT NULL,\n" +
                "                    description  TEXT    NOT NULL,\n" +
                "                    author       TEXT,\n" +
                "                    album_id     TEXT,\n" +
                "                    cover_id     TEXT,\n" +
                "                    youtube      TEXT,\n" +
                "                    type         TEXT,\n" +
                "                    size         TEXT,\n" +
                "                    favorite     INTEGER DEFAULT 0 NOT NULL,\n" +
                "                    new          INTEGER DEFAULT 0 NOT NULL,\n" +
                "                    version_name TEXT,\n" +
                "                    version_code INTEGER,\n" +
                "                    premium      INTEGER DEFAULT (0) NOT NULL,\n" +
                "                    unlocked     INTEGER DEFAULT (0) NOT NULL\n" +
                "                );")

        // OR IGNORE skips any row that breaks a NOT NULL or key constraint instead of aborting the
        // whole migration.
        database.execSQL("INSERT OR IGNORE INTO maps_tmp \n" +
                "                (id, name, description, author, \n" +
                "                  album_id, cover_id, youtube, type, \n" +
                "                  size, favorite, new, version_name, \n" +
                "                  premium, unlocked)  \n" +
                "                SELECT \n" +
                "                 id, name, description, author, \n" +
                "                  album_id, cover_id, youtube, type, \n" +
                "                  size, favorite, new, version_name, \n" +
                "                  premium, unlocked \n" +
                "                FROM \n" +
                "                  maps")

        database.execSQL("DROP TABLE maps")
        // The rename only works after the drop, because the name maps must be free.
        database.execSQL("ALTER TABLE maps_tmp RENAME TO maps")

        // Added after the rename so it lands on the final table; existing rows get an empty
        // string, which MapInfo replaces with the description.
        database.execSQL("ALTER TABLE maps ADD COLUMN translation TEXT NOT NULL DEFAULT ''")
    }
}

val migration4To5: Migration
    get() = MIGRATION_4_5
private val MIGRATION_4_5: Migration = object: Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {

        // Full-text index whose content comes from the maps table
        database.execSQL("CREATE VIRTUAL TABLE maps_fts USING fts4(" +
                "id, " +
                "name, " +
                "description, " +
                "type, " +
                "translation, " +
                "content=`maps`" +
                ")")
        // Indexes the maps already stored; later changes reach it through Room's sync triggers.
        database.execSQL("INSERT INTO maps_fts(maps_fts) VALUES('rebuild')")

        database.execSQL("CREATE TABLE synonyms (" +
                "    id      INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                "    term    TEXT    NOT NULL DEFAULT \"\",\n" +
                "    synonym TEXT    NOT NULL DEFAULT \"\"" +
                ");\n")
    }
}

val migration5To6: Migration
    get() = MIGRATION_5_6
private val MIGRATION_5_6 = object: Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing rows get '', which MapInfo splits into an empty creators list.
        database.execSQL("ALTER TABLE maps ADD COLUMN creator_links TEXT DEFAULT ''")
    }
}

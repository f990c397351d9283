/*
 * Runs the map catalog's Room storage and MapRepository together under Robolectric, against the
 * app's own database. The properties are built from the test application when the test instance is
 * created, so within a test the repository, DAOs and MapInfo share one prefs object and one
 * database. tearDown clears the process-wide singletons after each test. One test stores, replaces
 * and deletes rows, then runs search, synonyms, category and version filtering, favourites,
 * unlocking and MapInfo through the repository. The other writes a version-1 table by hand and
 * checks that opening the database migrates it.
 */
package app.ads

import android.database.sqlite.SQLiteDatabase
import org.robolectric.RuntimeEnvironment
import app.rater.AppPrefs
import maps.MapInfo
import model.MapItem
import model.Synonym
import modules.DatabaseModule
import mnw.mcpe_maps.App
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MapRepositoryTest {
    private val app = RuntimeEnvironment.getApplication() as App
    private val prefs = AppPrefs.getInstance(app)
    private val db = DatabaseModule.provideMapsDatabase(app)
    private val maps = DatabaseModule.provideMapDao(db)
    private val synonyms = DatabaseModule.provideSynonymDao(db)

    @After
    fun tearDown() = mnw.mcpe_maps.resetProcess()

    /**
     * Builds a MapItem from a JSON row whose description has three lines, the last one naming the
     * creator, and whose translation is empty. Only id, name, type and version change between
     * calls.
     */
    private fun item(id: Int, name: String, type: String, version: String = "1.16") = MapItem(
        JSONObject().put("id", "$id").put("name", name).put("description", "About $name\nWARNING: big\nCreator: Ann")
            .put("translation", "").put("author", "a").put("creator_links", "x\n\ny").put("album_id", "").put("cover_id", "c")
            .put("type", type).put("youtube", "").put("size", "1 MB").put("version_name", version).put("premium", 0), false)

    /**
     * Collects column 0 of each row in cursor order. use closes the cursor even if a read throws.
     */
    private fun ids(cursor: android.database.Cursor) = cursor.use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }

    @Test
    fun storesSearchesAndFiltersTheCatalog() {
        maps.insertAll(listOf(item(1, "Sky Castle", "Skyblock"), item(2, "Parkour Run", "Parkour", "1.20"), item(3, "Old Town", "City")))
        // Inserting id 3 again replaces the first row. Three stored, one replaced and one deleted
        // gives the count of 2 below, and MapInfo later sees the newer description.
        maps.insert(item(3, "Old Town 2", "City"))
        maps.delete(item(1, "Sky Castle", "Skyblock"))
        assertEquals(2, maps.count())
        // The synonym ties the term jump to the Parkour type, which is how the search below finds
        // map 2 even though its own text never contains jump.
        synonyms.insert(Synonym(JSONObject().put("id", "1").put("term", "jump").put("synonym", "Parkour")))
        assertEquals(1, synonyms.count())

        val repository = MapRepository(prefs, maps, synonyms)
        assertEquals(listOf("3"), ids(repository.searchMaps("Old")))
        assertEquals(listOf("2"), ids(repository.searchMaps("jump")))
        assertEquals(listOf("2"), ids(repository.getMapsByCategory(8)))

        prefs.putString("prefs_mc_version", "116000000")
        prefs.putBoolean("prefs_show_only_supported_maps", true)
        // The new repository is built after the game version and the supported-only switch are
        // stored. It drops map 2, whose version_name is 1.20, so category 8, which held only map 2
        // before, comes back empty.
        assertEquals(emptyList<String>(), ids(MapRepository(prefs, maps, synonyms).getMapsByCategory(8)))

        // Returns true because map 2 was not a favourite before. The flag is written to the row,
        // as the findById check below shows.
        assertTrue(repository.toggleFavorite("2"))
        assertEquals(listOf("2"), ids(repository.getFavoriteMaps()))
        repository.markAsUnlocked("3")
        assertTrue(maps.findById("3").unlocked)
        assertTrue(maps.findById("2").favorite)

        // The description keeps only the first of the three lines. The creator comes from the
        // Creator: line, and the empty translation falls back to the description.
        val info = MapInfo("3", repository, prefs)
        assertEquals("About Old Town 2", info.getDescription())
        assertEquals("Ann", info.getCreator())
        assertEquals(info.getDescription(), info.getTranslation())
        assertFalse(info.premium)
    }

    @Test
    fun migrationsFromVersionOneEndInTheSchemaRoomValidates() {
        // The provided database is closed and its file deleted, so the hand-made file below takes
        // its place under the same name.
        db.close()
        app.deleteDatabase("db.db")
        SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("db.db").apply { parentFile!!.mkdirs() }, null).use {
            it.execSQL("CREATE TABLE maps (id TEXT PRIMARY KEY NOT NULL, name TEXT NOT NULL, description TEXT NOT NULL, author TEXT, album_id TEXT, cover_id TEXT, youtube TEXT, type TEXT, size TEXT, favorite INTEGER DEFAULT 0 NOT NULL, new INTEGER DEFAULT 0 NOT NULL, version_name TEXT)")
            it.execSQL("INSERT INTO maps (id, name, description) VALUES ('7', 'Kept', 'd')")
            // Setting SQLite's user version to 1 makes Room run its migrations from version 1 the
            // next time the database opens.
            it.version = 1
        }
        val migrated = DatabaseModule.provideMapsDatabase(app)
        val kept = DatabaseModule.provideMapDao(migrated).findById("7")
        assertEquals("Kept", kept.name)
        // The version-1 table had no unlocked column, so the migrated row has gained it with a
        // true value.
        assertTrue(kept.unlocked)
        // The full-text index made on the way holds the maps stored before it.
        assertEquals(listOf("7"), ids(MapRepository(prefs, DatabaseModule.provideMapDao(migrated), DatabaseModule.provideSynonymDao(migrated)).searchMaps("Kept")))
        migrated.close()
    }
}

/*
 * Builds raw SQLite queries over the maps table and its full-text index, runs them through mapDao
 * and returns cursors for map lists, categories, installed files, favorites, random picks and
 * search. Most of the listing methods read the prefs_show_only_supported_maps flag on each call.
 * When that flag is set, they add a version_code ceiling taken from mcVersion, which is read once
 * at construction. Search first swaps the input for a synonym from synonymDao when one exists. The
 * two write methods read a map entity by id, copy it with one flag changed and insert the copy
 * back.
 */
package app.ads

import android.content.Context
import android.database.Cursor
import android.text.TextUtils
import app.rater.AppPrefs
import dao.MapDao
import dao.SynonymDao
import androidx.sqlite.db.SimpleSQLiteQuery
import java.io.File

class MapRepository(private val prefsManager: AppPrefs, private val mapDao: MapDao, private val synonymDao: SynonymDao) {

    /**
     * Kept as the preference's string and spliced unquoted into SQL. It is read only here, so a
     * preference change after construction is not seen by this instance. When the key is missing,
     * the default 999999999 lets every row with a version_code up to that value through.
     */
    private val mcVersion = prefsManager.getString(
        "prefs_mc_version",
        "999999999"
    )

    fun findById(id: String): Cursor {
        // Doubling single quotes keeps the id inside one SQL string literal, e.g. o'k becomes
        // 'o''k'.
        val query = SimpleSQLiteQuery("SELECT * FROM maps WHERE id = '${id.replace("'", "''")}'")
        return mapDao.query(query)
    }

    fun getAllMaps(): Cursor {
        val isVersionRestricted = prefsManager.getBoolean("prefs_show_only_supported_maps", false)
        // Casting id to INT sorts numerically within each new group, so id 10 comes before id 9
        // rather than after it as in text order.
        val query = SimpleSQLiteQuery(
            "SELECT id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                    "FROM maps" +
                    (if (isVersionRestricted) " WHERE version_code <= $mcVersion" else "") +
                            " ORDER BY new DESC, CAST(id AS INT) DESC"
        )
        return mapDao.query(query)
    }

    fun getMapsByCategory(category: Int): Cursor {
        val isVersionRestricted = prefsManager.getBoolean("prefs_show_only_supported_maps", false)
        var filterCondition = ""
        // Categories 7, 9, 10, 11, 15, 16 and 17 build their own query matching name or type and
        // return at once. The others only set a pattern that the shared query below matches
        // against type alone. SQLite's LIKE ignores ASCII case, so %Adventure% also matches
        // adventure.
        when (category) {
            3 -> filterCondition = "%pvp%"
            4 -> filterCondition = "%youtube%"
            5 -> filterCondition = "%Adventure%"
            6 -> filterCondition = "%Survival%"
            7 -> {
                // Both spellings are listed so that names or types written as skyblock or as sky
                // block are found.
                val query = SimpleSQLiteQuery(
                    "SELECT " +
                            "id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                            "FROM maps " +
                            "WHERE (name LIKE '%skyblock%' OR name LIKE '%sky block%' " +
                            "OR type LIKE '%skyblock%' OR type LIKE '%sky block%')".plus(
                                if (isVersionRestricted) " AND version_code <= $mcVersion" else ""
                            ) +
                            " ORDER BY unlocked ASC, CAST(id AS INT) DESC"
                )
                return mapDao.query(query)
            }
            8 -> filterCondition = "%Parkour%"
            9 -> {
                val query = SimpleSQLiteQuery(
                    "SELECT " +
                            "id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                            "FROM maps " +
                            "WHERE (name LIKE '%horror%' OR type LIKE '%horror%')".plus(
                                if (isVersionRestricted) " AND version_code <= $mcVersion" else ""
                            ) +
                            " ORDER BY unlocked ASC, CAST(id AS INT) DESC"
                )
                return mapDao.query(query)
            }
            10 -> {
                val query = SimpleSQLiteQuery(
                    "SELECT " +
                            "id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                            "FROM maps " +
                            "WHERE (name LIKE '%lucky%' OR type LIKE '%lucky%')".plus(
                                if (isVersionRestricted) " AND version_code <= $mcVersion" else ""
                            ) +
                            " ORDER BY unlocked ASC, CAST(id AS INT) DESC"
                )
                return mapDao.query(query)
            }
            11 -> {
                val query = SimpleSQLiteQuery(
                    "SELECT " +
                            "id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                            "FROM maps " +
                            "WHERE (name LIKE '%castle%' OR type LIKE '%castle%')".plus(
                                if (isVersionRestricted) " AND version_code <= $mcVersion" else ""
                            ) +
                            " ORDER BY unlocked ASC, CAST(id AS INT) DESC"
                )
                return mapDao.query(query)
            }
            12 -> filterCondition = "%anime%"
            13 -> filterCondition = "%Game%"
            14 -> filterCondition = "%Rollercoaster%"
            15 -> {
                val query = SimpleSQLiteQuery(
                    "SELECT " +
                            "id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                            "FROM maps " +
                            "WHERE (type LIKE '%city%' OR name LIKE '%city%')".plus(
                                if (isVersionRestricted) " AND version_code <= $mcVersion" else ""
                            ) +
                            " ORDER BY unlocked ASC, CAST(id AS INT) DESC"
                )
                return mapDao.query(query)
            }
            16 -> {
                val query = SimpleSQLiteQuery(
                    "SELECT " +
                            "id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                            "FROM maps " +
                            "WHERE (type LIKE '%house%' OR name LIKE '%house%')".plus(
                                if (isVersionRestricted) " AND version_code <= $mcVersion" else ""
                            ) +
                            " ORDER BY unlocked ASC, CAST(id AS INT) DESC"
                )
                return mapDao.query(query)
            }
            17 -> {
                val query = SimpleSQLiteQuery(
                    "SELECT " +
                            "id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                            "FROM maps " +
                            "WHERE (name LIKE '%village%' OR type LIKE '%village%')".plus(
                                if (isVersionRestricted) " AND version_code <= $mcVersion" else ""
                            ) +
                            " ORDER BY unlocked ASC, CAST(id AS INT) DESC"
                )
                return mapDao.query(query)
            }
            18 -> filterCondition = "%Creation%"
            19 -> filterCondition = "%redstone%"
        }
        // Reached for the pattern categories and for any category not listed. For an unlisted
        // category, filterCondition stays empty and type LIKE '' matches only rows whose type is
        // the empty string. Results list lower unlocked values first, then higher numeric ids.
        val query = SimpleSQLiteQuery(
            "SELECT id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                    "FROM maps " +
                    "WHERE type LIKE '" + filterCondition + "'".plus(
                        if (isVersionRestricted) " AND version_code <= $mcVersion" else ""
                    ) +
                    " ORDER BY unlocked ASC, CAST(id AS INT) DESC"
        )
        return mapDao.query(query)
    }

    fun getInstalledMaps(context: Context): Cursor {
        // Each file in the maps folder counts as one installed map whose id is the file name with
        // .mcworld removed.
        val maps = FileUtils.getFirstFile(context, "maps")
        val isAvailable = FileUtils.isExternalStorageMounted()
        var mapsIdsString = ""
        if (isAvailable && maps != null) {
            // listFiles returns null when the path is not a readable directory; that case is
            // treated as an empty folder.
            val mapsArray = maps.listFiles() ?: arrayOf<File>()
            val mapsIds = mutableListOf<String>()
            for (mapFile in mapsArray) {
                val mapName = mapFile.name
                    .replace(".mcworld", "")
                mapsIds.add("'${mapName.replace("'", "''")}'")
            }
            mapsIdsString = TextUtils.join(", ", mapsIds)
        }
        // The list reads like '42', '7'. With storage unmounted, no folder or no files,
        // mapsIdsString is empty; SQLite accepts id IN () and returns no rows.
        val selectAllQuery = SimpleSQLiteQuery(
            "SELECT id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size FROM maps WHERE id IN ($mapsIdsString) ORDER BY new DESC, name"
        )
        return mapDao.query(selectAllQuery)
    }

    fun getFavoriteMaps(): Cursor {
        val isVersionRestricted = prefsManager.getBoolean("prefs_show_only_supported_maps", false)
        // Only rows with favorite = 1 are listed, new ones first, then by name.
        val selectFavoriteMapsQuery = SimpleSQLiteQuery(
            "SELECT id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size " +
                    "FROM maps " +
                    "WHERE favorite = 1" +
                    (if (isVersionRestricted) " AND version_code <= $mcVersion" else "") +
                            " ORDER BY new DESC, name"
        )
        return mapDao.query(selectFavoriteMapsQuery)
    }

    fun getRandomMaps(): Cursor {
        val selectRandomMapsQuery =
            SimpleSQLiteQuery("SELECT id, name, favorite, new, cover_id, premium, unlocked, version_name, type, size FROM maps ORDER BY Random()")
        return mapDao.query(selectRandomMapsQuery)
    }

    fun getRandomFeatured(): Cursor {
        val isVersionRestricted = prefsManager.getBoolean("prefs_show_only_supported_maps", false)
        // The first subquery picks one random map with unlocked = 0, and the second picks up to
        // six random maps with premium = 0. UNION drops rows found by both. The merged rows are
        // then sorted by cover_id and cut to six. With seven distinct rows, the one with the
        // highest cover_id is left out, and that can be the locked pick.
        val query = SimpleSQLiteQuery(
            """SELECT *
                        FROM (
                            SELECT id, name, cover_id, unlocked
                            FROM maps
                            WHERE unlocked = 0
                            ${if (isVersionRestricted) " AND version_code <= $mcVersion\n" else ""}
                            ORDER BY random() 
                            LIMIT 1
                        )
                    UNION
                        SELECT *
                        FROM (
                            SELECT id, name, cover_id, unlocked FROM maps
                            WHERE premium = 0
                            ${if (isVersionRestricted) " AND version_code <= $mcVersion\n" else ""}
                            ORDER BY random()
                            LIMIT 6
                        )
                    ORDER BY cover_id
                    LIMIT 6;"""
        )
        return mapDao.query(query)
    }

    fun searchMaps(query: String): Cursor {
        val isVersionRestricted = prefsManager.getBoolean("prefs_show_only_supported_maps", false)
        // A stored synonym, when found, replaces the user's text entirely; otherwise the raw text
        // is searched.
        val synonymQuery = synonymDao.findSynonym(query)
        val searchQuery = synonymQuery ?: query
        // Escape quotes for the SQL literal and for the FTS phrase
        val processedQuery = searchQuery
            .replace("'", "''")
            .replace("\"", "\"\"")
        // The term goes in as an FTS phrase with a trailing *, so it matches tokens starting with
        // it; for it's the argument becomes '"it''s*"'. One branch matches only the name column
        // and the other any indexed column. UNION ALL can yield the same id twice, which DISTINCT
        // collapses. The version ceiling is appended as a WHERE after the join condition.
        val mapsQuery = SimpleSQLiteQuery(
            """SELECT DISTINCT maps.id, maps.name, favorite, new, cover_id, premium, unlocked, version_name, maps.type, size
                        |FROM maps
                        |JOIN (
                        |   SELECT * FROM maps_fts
                        |   WHERE maps_fts.name MATCH '"$processedQuery*"'
                        |UNION ALL
                        |   SELECT * FROM maps_fts
                        |   WHERE maps_fts MATCH '"$processedQuery*"') as maps_fts
                        |ON maps.id = maps_fts.id
                        |""".trimMargin().plus(
                if (isVersionRestricted) " WHERE version_code <= $mcVersion" else ""
            )
        )
        return mapDao.query(mapsQuery)
    }

    fun markAsUnlocked(id: String) {
        // Reads the full entity and writes a copy with unlocked set to true back through insert;
        // every other field keeps its stored value.
        val oldCopy = mapDao.findById(id)
        val copy = oldCopy.copy(unlocked = true)
        mapDao.insert(copy)
    }

    fun toggleFavorite(id: String?): Boolean {
        // id!! throws NullPointerException on a null id, before any database access.
        val oldCopy = mapDao.findById(id!!)
        val copy = oldCopy.copy(favorite = !oldCopy.favorite)
        mapDao.insert(copy)
        // Returns the new state: a map stored with favorite false is written as true, and true is
        // returned.
        return !oldCopy.favorite
    }

    companion object
}

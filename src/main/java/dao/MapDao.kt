/*
 * Room data access for the maps table: listing, counting, lookup by id, upserts, single and full
 * deletes, and a raw query that returns a Cursor.
 */
package dao

import android.database.Cursor
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.RawQuery
import androidx.sqlite.db.SupportSQLiteQuery
import model.MapItem

@Dao
interface MapDao {
    @Query("SELECT * FROM maps")
    fun getAll(): MutableList<MapItem>;

    @Query("SELECT COUNT(*) FROM maps")
    fun count(): Int;

    @Query("SELECT * FROM maps WHERE id = :id")
    fun findById(id: String) : MapItem;

    /**
     * REPLACE makes an item whose id already exists overwrite the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(items: List<MapItem>);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: MapItem);

    @Delete
    fun delete(mapItem: MapItem);

    @Query("DELETE FROM maps")
    fun clear();

    /**
     * The caller receives the open Cursor and must close it.
     */
    @RawQuery
    fun query(query: SupportSQLiteQuery): Cursor

}

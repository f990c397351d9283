/*
 * Room data access that stores term-to-synonym pairs and looks up a synonym for a term.
 */
package dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import model.Synonym

@Dao
interface SynonymDao {
    /**
     * LIKE treats % and _ in term as wildcards; with no ORDER BY, any one match may be returned,
     * and null when none match.
     */
    @Query("SELECT synonym FROM synonyms WHERE term LIKE :term LIMIT 1")
    fun findSynonym(term: String) : String?;

    @Query("SELECT COUNT(*) FROM synonyms")
    fun count(): Int;

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(item: Synonym);
}

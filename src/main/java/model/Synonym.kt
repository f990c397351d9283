/*
 * Room entity for one term and synonym pair, with a constructor that builds it from JSON.
 */
package model

import androidx.room.Entity
import androidx.room.PrimaryKey
import org.json.JSONObject

@Entity(tableName = "synonyms")
data class Synonym (
    @PrimaryKey(autoGenerate = true) val id: Int,
    val term: String,
    val synonym: String
){
    /**
     * The JSON id is stored as given; if it is not numeric, toInt throws NumberFormatException.
     */
    constructor(entry: JSONObject) : this(
        id = entry.getString("id").toInt(),
        term = entry.getString("term"),
        synonym = entry.getString("synonym")
    )
}

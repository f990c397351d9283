/*
 * Room entity for one row of the maps table, with a second constructor that builds it from a JSON
 * object. @ColumnInfo sets snake_case column names where they differ from the property names. The
 * JSON constructor reads every field with getString or getInt, so a missing key throws
 * JSONException. favorite always starts false, and isNew comes from the caller.
 */
package model

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import app.ads.IntentUtils
import org.json.JSONObject

/**
 * id is the primary key, so inserts with REPLACE overwrite any row that has the same id.
 */
@Entity(tableName = "maps")
data class MapItem(
    @PrimaryKey val id: String,
    val name: String,
    val description: String,
    val author: String?,
    @ColumnInfo(name = "creator_links") val creatorLinks: String?,
    @ColumnInfo(name = "cover_id") val coverID: String?,
    @ColumnInfo(name = "album_id") val albumId: String?,
    val type: String?,
    val size: String?,
    val favorite: Boolean,
    @ColumnInfo(name = "new") val isNew: Boolean,
    @ColumnInfo(name = "version_name") val versionName: String?,
    val premium: Boolean,
    val unlocked: Boolean,
    @ColumnInfo(name = "youtube") val youtubeLink: String?,
    @ColumnInfo(name = "version_code") val versionCode: Int?,
    val translation: String
){
    /**
     * premium and unlocked are always opposites: a premium value of 1 gives true and false, while
     * 0 or 2 gives false and true. versionCode is parsed from the raw version_name, not from the
     * "1.0+" fallback.
     */
    constructor(jsonObject: JSONObject, isNew: Boolean) : this(
        id = jsonObject.getString("id"),
        name = jsonObject.getString("name"),
        description = jsonObject.getString("description"),
        translation = jsonObject.getString("translation"),
        author = jsonObject.getString("author"),
        creatorLinks = jsonObject.getString("creator_links"),
        albumId = jsonObject.getString("album_id"),
        coverID = jsonObject.getString("cover_id"),
        type = jsonObject.getString("type"),
        youtubeLink = jsonObject.getString("youtube"),
        size = jsonObject.getString("size"),
        // An empty version name falls back to "1.0+"
        versionName = jsonObject.getString("version_name").ifEmpty { "1.0+" },
        versionCode = IntentUtils.parseVersionCode(jsonObject.getString("version_name")),
        premium = jsonObject.getInt("premium") == 1,
        unlocked = jsonObject.getInt("premium") != 1,
        favorite = false,
        isNew = isNew
    )
}

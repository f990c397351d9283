/*
 * Loads one map row by id and turns it into display-ready fields: the constructor reads the cursor
 * once, cleans the description, splits out creator text and applies the premium preference. After
 * construction nothing is reread, so the getters return that snapshot, and only premium and
 * unlocked stay writable from outside. Sharing links and local file checks are built from the id,
 * name and cover id.
 */
package maps

import android.content.Context
import android.net.Uri
import app.ads.MapRepository
import app.ads.FileUtils.getFirstFile
import app.ads.IntentUtils.parseVersionCode
import app.rater.AppPrefs
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import java.io.File
import mnw.mcpe_maps.R

class MapInfo(id: String, mapRepository: MapRepository, prefsManager: AppPrefs) {

    private val mapId = id
    private var name: String? = null
    private var description = ""
    private var translation = ""

    // creator - text after the "Creator:" marker of the description
    // creators - non-empty lines of creator_links
    private var creator: String? = null
    private var creators = mutableListOf<String>()

    private var author: String? = null
    /**
     * The download address is fixed from the id alone, whatever the row holds.
     */
    private val mapUrl = "http://content.example/catalog/maps/$id.mcworld"
    private var coverId: String? = null
    private var type = ""
    private var size: String? = null
    private var favorite: Boolean = false
    private var versionName: String? = null
    private var versionCode: Int = 0

    /**
     * Public fields, so Java callers read and write them directly; init may overwrite the false
     * defaults.
     */
    @JvmField
    var unlocked = false
    @JvmField
    var premium = false

    /**
     * If findById yields no row, all fields keep their defaults. The cursor is closed either way,
     * also when reading the row throws.
     */
    init {
        val resultSet = mapRepository.findById(id)
        resultSet.use { with (resultSet) {
            if (moveToFirst()) {
                name = getStringColumn("name")

                description = getStringColumn("description")
                // Normalizing first lets creator markers typed with look-alike letters still match
                // the Latin markers below.
                normalizeText()

                // Example: "Fun map\nCreator: X" gives creator "X". Each substringAfter returns
                // the text unchanged when its marker is absent, so only the markers present cut
                // anything.
                creator = if (description.contains("reator:") || description.contains("reators:")) {
                    description
                        .substringAfter("Creator:")
                        .substringAfter("creator:")
                        .substringAfter("Creators:")
                        .substringAfter("creators:")
                        .trim()
                } else ""
                // Must run after the creator read, because it deletes that part; "Fun
                // map\nCreator: X" leaves description "Fun map".
                cleanCreators()

                // Falls back to the already cleaned description, not the raw column.
                translation = getStringColumn("translation")
                    .ifEmpty { description }

                author = getStringColumn("author")

                // Replaces the list outright; the '' default from the migration yields an empty
                // list.
                creators = getStringColumn("creator_links")
                    .split("\n")
                    .filter { it.isNotEmpty() }
                    .map { it.trim() }
                    .toMutableList()

                coverId = getStringColumn("cover_id")
                // Null is turned into "", so getType never returns null.
                type = getStringColumn("type") ?: ""
                size = getStringColumn("size")

                favorite = getIntColumn("favorite") == 1

                versionName = getStringColumn("version_name")
                versionCode = parseVersionCode(versionName)

                // A missing preference counts as enabled.
                val premiumFilteringEnabled = prefsManager.getBoolean("premium_maps_enabled", true)

                // With filtering off, premium is false and unlocked is true whatever the columns
                // say; with it on, both come from the row, so premium 1 and unlocked 0 gives a
                // locked premium map.
                premium = premiumFilteringEnabled && getIntColumn("premium") == 1

                unlocked = !premiumFilteringEnabled || getIntColumn("unlocked") == 1
            }
        } }
    }

    /**
     * Needs a loaded row: without one, name is null and the name!! calls throw. name serves as
     * both the analytics medium and the social title.
     */
    private fun buildDynamicLink(context: Context): DynamicLink.Builder {
        return FirebaseDynamicLinks
            .getInstance()
            .createDynamicLink()
            .setDomainUriPrefix("https://links.example")
            .setLink(Uri.parse("http://content.example/catalog/?id=$mapId"))
            .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
            .setGoogleAnalyticsParameters(DynamicLink.GoogleAnalyticsParameters
                .Builder()
                .setSource("map_sharing")
                .setMedium(name!!)
                .build()
            )
            .setSocialMetaTagParameters(DynamicLink.SocialMetaTagParameters
                .Builder()
                .setTitle(name!!)
                .setDescription(context.getString(R.string.sharing_text_map))
                .setImageUrl(Uri.parse("https://i.imgur.com/${coverId}l.png"))
                .build())
    }

    // Cleanup:
    // Cuts the creator part off the description and drops lines containing "WARNING"
    private fun cleanCreators() {
        // substringBefore keeps the whole text when a marker is absent, so a description without
        // one loses only its WARNING lines.
        description = description
            .substringBefore("Creator:")
            .substringBefore("creator:")
            .substringBefore("Creators:")
            .substringBefore("creators:")
            .split("\n").filter {
                !it.contains("WARNING")
            }.joinToString("\n").trim()
    }

    // Normalize text:
    // Replaces Cyrillic look-alike letters with Latin ones.
    private fun normalizeText() {
        description = description
            .replace("\u0430", "a")
            .replace("\u0441", "c")
            .replace("\u0435", "e")
            .replace("\u043e", "o")
            .trim()
    }

    /**
     * Builds the long link locally from the builder, with no network call.
     */
    fun getDeepLink(context: Context): String =
        buildDynamicLink(context).buildDynamicLink().uri.toString()

    fun getCoverId() = coverId

    fun getCreator() = creator

    fun getDescription() = description

    fun getUrl() = mapUrl

    /**
     * The path comes from getFirstFile's directory for "maps"; the file need not exist.
     */
    fun getFile(context: Context) = File(getFirstFile(context, "maps"), "$mapId.mcworld")

    fun getId() = mapId

    fun getName() = name

    fun getSize() = size

    fun getTranslation() = translation

    fun getType() = type

    fun getVersionName() = versionName

    fun getVersionCode() = versionCode

    /**
     * Checks only that the file exists.
     */
    fun isDownloaded(context: Context) = getFile(context).exists()

    fun isFavorite() = favorite

}

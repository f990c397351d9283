/*
 * Shows a RecyclerView list backed by a Cursor of map rows, with a filter header at position 0
 * and, when AdManager has native ads, an ad slot at each later position that is a multiple of
 * nativeAdsOffset. getItemCount and getItemViewType lay out those positions, onCreateViewHolder
 * inflates the matching view, and onBindViewHolder converts an item position back to a cursor row
 * before reading its columns. The adapter owns the cursor: swapCursor closes the previous one and
 * triggers a full rebind. Clicks on rows and on the header chip go back through
 * OnItemClickListener.
 */
package mnw.mcpe_maps

import android.content.Context
import android.database.Cursor
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.squareup.picasso.Picasso
import app.ads.AdManager
import app.ads.MapRepository
import app.rater.AppPrefs

class ListAdapter(
    private val context: Context,
    private val itemClickListener: OnItemClickListener,
    private var cursor: Cursor?,
    private val mapRepository: MapRepository,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val adManager: AdManager
    private val preferences: AppPrefs

    /**
     * Header clicks pass isHeader true with the chip's checked state and a null id; item clicks
     * pass isHeader false, filterOnlySupported false and the row's map id.
     */
    interface OnItemClickListener {
        fun onItemClick(
            isHeader: Boolean,
            filterOnlySupported: Boolean,
            mapId: String?,
        )
    }

    fun swapCursor(cursor: Cursor?) {
        // Passing the current cursor again returns early, so it is not closed while still in use.
        if (this.cursor === cursor) {
            return
        }
        if (this.cursor != null) {
            this.cursor!!.close()
        }
        this.cursor = cursor
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
    ) {
        when (getItemViewType(position)) {
            TYPE_HEADER -> {
                val filtersHolder = holder as HeaderFiltersViewHolder
                // The chip is restored from the saved preference on every bind, defaulting to
                // unchecked.
                filtersHolder.chip.setChecked(
                    preferences.getBoolean("prefs_show_only_supported_maps", false),
                )
            }

            TYPE_ITEM -> {
                // Skip the header row and the native ad rows placed before this position
                var newPosition = position - 1
                // Subtracts one row per ad slot before this position: with an offset of 5,
                // position 4 maps to row 3 and position 6 maps to row 6 - 1 - 1 = 4.
                if (adManager.hasNativeAds()) {
                    newPosition -= position / adManager.nativeAdsOffset
                }
                // A position past the cursor's rows leaves the holder as it was.
                if (!cursor!!.moveToPosition(newPosition)) {
                    return
                }

                val itemHolder = holder as ListItemViewHolder
                // A row is highlighted in yellow only when it is premium and its unlocked value is
                // anything other than 1.
                val lockedPremium = getIntColumn(cursor!!, "premium") == 1 && getIntColumn(cursor!!, "unlocked") != 1

                itemHolder.cardView.setCardBackgroundColor(if (lockedPremium) Color.YELLOW else Color.WHITE)
                itemHolder.newView.setBackgroundColor(if (lockedPremium) Color.YELLOW else Color.WHITE)

                // The listener reads itemHolder.itemId at click time, so a recycled holder toggles
                // whichever map it was last bound to; the returned favorite state picks the icon.
                itemHolder.favoriteView.setOnClickListener {
                    itemHolder.favoriteView.startAnimation(
                        AnimationUtils.loadAnimation(this.context, R.anim.up_and_down_once),
                    )

                    val favorite = mapRepository.toggleFavorite(itemHolder.itemId)
                    itemHolder.favoriteView.setImageResource(if (favorite) R.drawable.ic_favorite_on else R.drawable.ic_favorite_off)
                }

                // itemId still holds the previously bound id here, so the cover is only requested
                // when the holder is new or now shows a different map; itemId must be updated only
                // after this check.
                if (itemHolder.itemId == null || itemHolder.itemId != getStringColumn(cursor!!, "id")) {
                    Picasso.get().load("https://i.imgur.com/" + getStringColumn(cursor!!, "cover_id") + "l.png")
                        .placeholder(R.drawable.ic_stub_transparent).fit().centerInside().into(itemHolder.coverView)
                }

                itemHolder.nameView.setText(getStringColumn(cursor!!, "name"))
                itemHolder.newView.setVisibility(if (getIntColumn(cursor!!, "new") == 0) View.GONE else View.VISIBLE)

                itemHolder.favoriteView.setImageResource(
                    if (getIntColumn(
                            cursor!!,
                            "favorite",
                        ) == 1
                    ) {
                        R.drawable.ic_favorite_on
                    } else {
                        R.drawable.ic_favorite_off
                    },
                )

                itemHolder.itemId = getStringColumn(cursor!!, "id")
                itemHolder.versionView.setText(getStringColumn(cursor!!, "version_name"))
                // Commas with any surrounding spaces become bullet separators, so "Adventure,
                // Parkour" shows as "Adventure • Parkour".
                itemHolder.typeView.setText(getStringColumn(cursor!!, "type").replace(" *, *".toRegex(), " • "))
                // Decimal commas become dots, so "1,5" shows as "1.5".
                itemHolder.sizeView.setText(getStringColumn(cursor!!, "size").replace(",", "."))
            }

            TYPE_NATIVE -> {
                val nativeAdViewHolder = holder as NativeAdViewHolder
                adManager.populateNativeAdView(nativeAdViewHolder.nativeAdView, null)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Any view type other than the three constants throws RuntimeException.
        when (viewType) {
            TYPE_HEADER -> {
                val view = inflater.inflate(R.layout.layout_list_filters, parent, false)
                return HeaderFiltersViewHolder(view, itemClickListener)
            }

            TYPE_ITEM -> {
                val view = inflater.inflate(R.layout.layout_list_item, parent, false)
                return ListItemViewHolder(view, itemClickListener)
            }

            TYPE_NATIVE -> {
                val view = inflater.inflate(R.layout.layout_list_native_ad, parent, false)
                return NativeAdViewHolder(view)
            }

            else ->
                throw RuntimeException(
                    "There is no type that matches the type " + viewType + " make sure your using types correctly",
                )
        }
    }

    override fun getItemCount(): Int {
        // A null cursor shows nothing, not even the header.
        if (cursor == null) {
            return 0
        }
        // Counts the header, every row, and one ad per nativeAdsOffset - 1 rows: with 8 rows and
        // an offset of 5, 1 + 8 + 8/4 = 11 positions, with ads at 5 and 10.
        return (
            1 + cursor!!.getCount() +
                (
                    if (adManager.hasNativeAds()) {
                        cursor!!.getCount() / (
                            adManager
                                .nativeAdsOffset - 1
                        )
                    } else {
                        0
                    }
                )
        )
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_HEADER
        }
        // Position 0 has already returned as the header, so only later multiples of
        // nativeAdsOffset become ad slots.
        return if (adManager.hasNativeAds() and (position % adManager.nativeAdsOffset == 0)) {
            TYPE_NATIVE
        } else {
            TYPE_ITEM
        }
    }

    class ListItemViewHolder(
        itemView: View,
        private val listener: OnItemClickListener,
    ) : RecyclerView.ViewHolder(itemView),
        View.OnClickListener {
        val nameView: TextView = itemView.findViewById<TextView>(R.id.tv_name)
        val newView: TextView = itemView.findViewById<TextView>(R.id.tv_new)
        val versionView: TextView = itemView.findViewById<TextView>(R.id.tv_mcpe_version)
        val typeView: TextView = itemView.findViewById<TextView>(R.id.tv_type)
        val sizeView: TextView = itemView.findViewById<TextView>(R.id.tv_size)
        val coverView: ImageView = itemView.findViewById<ImageView>(R.id.iv_image)
        val favoriteView: ImageView = itemView.findViewById<ImageView>(R.id.iv_favorite)
        val cardView: CardView = itemView.findViewById<CardView>(R.id.cv)
        /**
         * Id of the map this holder was last bound to; it stays null until the first item bind,
         * and onClick reports it as is.
         */
        var itemId: String? = null

        init {
            itemView.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            listener.onItemClick(false, filterOnlySupported = false, mapId = itemId)
        }
    }

    class HeaderFiltersViewHolder(
        itemView: View,
        listener: OnItemClickListener,
    ) : RecyclerView.ViewHolder(itemView) {
        val chip: Chip = itemView.findViewById<Chip>(R.id.chip_only_supported)

        init {
            chip.setOnClickListener {
                listener.onItemClick(true, chip.isChecked(), null)
            }
        }
    }

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
        private const val TYPE_NATIVE = 2
    }

    init {
        // Both helpers are resolved once from the constructor's context and reused for every bind.
        this.adManager = AdManager.getInstance(context)
        this.preferences = AppPrefs.getInstance(context)
    }
}

/**
 * Public wrappers around the private extensions below, which resolve the column index by name on
 * every call.
 */
fun getIntColumn(cursor: Cursor, columnName: String) = cursor.getInt(columnName)

fun getStringColumn(cursor: Cursor, columnName: String) = cursor.getString(columnName)

/**
 * These overloads take a column name and delegate to Cursor's index-based getters;
 * Cursor.getColumnIndex returns -1 when the name is absent.
 */
private fun Cursor.getInt(columnName: String) = getInt(getColumnIndex(columnName))

private fun Cursor.getString(columnName: String) = getString(getColumnIndex(columnName))

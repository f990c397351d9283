/*
 * Checks browsing under Robolectric: the tab list built from the feed catalog, the supported-only
 * chip, favourites, search with synonyms and its fallback, and map details. Each test reaches the
 * main screen through launchToMain, whose game version and age decide which maps count as
 * supported and which tabs appear. The helpers find the resumed page of the tab pager, read the
 * visible texts, and keep only the catalog's five map names so the text around them is ignored.
 */
package mnw.mcpe_maps

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentManager
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import modules.DatabaseModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The tabbed list, search and map details. */
@RunWith(RobolectricTestRunner::class)
class BrowseTest {
    @get:Rule
    val host = AppHost()

    private fun top(main: ActivityMain) = main.supportFragmentManager.fragments.last()

    /**
     * Waits for more than one row, because row 0 holds the chip and the map rows follow it. The
     * pager must be on page 2, the All maps tab.
     */
    private fun currentList(main: ActivityMain): RecyclerView {
        val pager = main.findViewById<ViewPager>(R.id.viewpager)
        val page = (top(main) as FragmListTabs).childFragmentManager.fragments
            .first { it.isResumed }
        waitUntil { (page.requireView() as RecyclerView).adapter!!.itemCount > 1 }
        assertEquals(2, pager.currentItem)
        return page.requireView() as RecyclerView
    }

    /**
     * Filters the texts down to the five map names so badges and sizes drop out while the order
     * stays.
     */
    private fun names(view: View) = texts(view).filter { it in setOf("Sky Island", "Dark Manor", "Parkour Tower", "Castle Siege", "Redstone Lab") }

    /**
     * Reads the titles straight from the pager's adapter, one per page.
     */
    private fun tabs(main: ActivityMain) = (0 until main.findViewById<ViewPager>(R.id.viewpager).adapter!!.count)
        .map { main.findViewById<ViewPager>(R.id.viewpager).adapter!!.getPageTitle(it).toString() }

    @Test
    fun listShowsTabsRowsChipAndFavourites() {
        // Game version 1.17.0 is installed so the version checks have something to compare
        // against.
        val main = launchToMain(gameVersion = "1.17.0")
        assertEquals(listOf("Favorites", "Downloads", "All maps", "City", "House", "Skyblock", "Parkour", "Horror"), tabs(main).take(8))
        val list = currentList(main)
        assertEquals(listOf("Redstone Lab", "Castle Siege"), names(list).take(2))
        // Child 0 is the chip row, so child 1 is the first map, Redstone Lab, whose row shows the
        // badge, version, types and size.
        val firstRow = list.getChildAt(1)
        assertTrue(texts(firstRow).containsAll(listOf("NEW", "1.20.10", "Redstone • Creation", "2.5 MB")))

        // The star stores the favourite.
        firstRow.findViewById<View>(R.id.iv_favorite).performClick()
        val maps = DatabaseModule.provideMapsDatabase(main).mapsDao()
        // Redstone Lab is id 5, and the star tap is written straight to the database.
        assertTrue(maps.findById("5").favorite)

        // The chip keeps only maps the installed game supports.
        list.getChildAt(0).findViewById<View>(R.id.chip_only_supported).performClick()
        // Redstone Lab needs 1.20.10, which is above the installed 1.17.0, so the chip drops it
        // and Castle Siege moves to the top.
        waitUntil { !names(list).contains("Redstone Lab") }
        assertEquals(listOf("Castle Siege", "Parkour Tower"), names(list).take(2))

        // A tap on a row opens its details.
        list.getChildAt(1).performClick()
        waitUntil { top(main) is FragmDetails }
        assertEquals("4", top(main).requireArguments().getString("id"))
    }

    @Test
    fun horrorTabIsForAdultsOnlyAndAResetLoaderEmptiesTheList() {
        val main = launchToMain(age = 12)
        // At age 12 the Horror tab is missing while the other categories stay.
        assertFalse(tabs(main).contains("Horror"))
        assertTrue(tabs(main).containsAll(listOf("Parkour", "Mini game")))

        val list = currentList(main)
        // Destroying loader 0 of the list's fragment resets its data, and the adapter empties the
        // RecyclerView.
        LoaderManager.getInstance(FragmentManager.findFragment<FragmList>(list)).destroyLoader(0)
        waitUntil { list.childCount == 0 }
    }

    private fun search(main: ActivityMain, query: String) {
        val menu = MenuBuilder(main)
        // onCreateOptionsMenu inflates the real search action, so the submitted query goes through
        // the activity's own SearchView listener.
        main.onCreateOptionsMenu(menu)
        (menu.findItem(R.id.action_search).actionView as SearchView).setQuery(query, true)
        waitUntil { top(main) is FragmSearch && top(main).isResumed }
    }

    @Test
    fun searchUsesSynonymsFallsBackToRandomMapsAndReusesItsScreen() {
        val main = launchToMain()
        search(main, "jump")
        val screen = top(main) as FragmSearch
        val results = screen.requireView().findViewById<RecyclerView>(R.id.recycler_view)
        // jump reaches Parkour Tower only through the synonym table.
        waitUntil { names(results) == listOf("Parkour Tower") }
        assertEquals("jump", main.supportActionBar!!.title)
        assertFalse(screen.requireView().findViewById<View>(R.id.tv_no_results_found).isShown)

        search(main, "zzz")
        // A second query reuses the open FragmSearch instead of pushing another one.
        assertSame(screen, top(main))
        waitUntil { screen.requireView().findViewById<View>(R.id.tv_no_results_found).isShown }
        assertTrue(screen.requireView().findViewById<View>(R.id.tv_you_may_like).isShown)
        // Named rows plus other rows always add up to itemCount minus one. This checks for five
        // rows beside one extra item: with an itemCount of 6, 6 - 1 = 5, whatever the split.
        assertEquals(5, names(results).size + (results.adapter!!.itemCount - 1 - names(results).size))
        assertEquals("zzz", main.supportActionBar!!.title)
    }

    @Test
    fun detailsShowTheMapWarnShareAndGoBackForAnUnknownId() {
        val main = launchToMain(gameVersion = "1.17.0")
        main.openFragment(FragmDetails.newInstance("2"))
        waitUntil { top(main) is FragmDetails && top(main).isResumed }
        val view = top(main).requireView()
        fun text(id: Int) = view.findViewById<TextView>(id).text.toString()
        assertEquals("Dark Manor", text(R.id.tv_name))
        assertEquals("Escape the haunted manor.", text(R.id.tv_description))
        assertEquals("Creator: Builder2", text(R.id.tv_creator))
        assertEquals("Horror • Adventure", text(R.id.tv_type))
        assertEquals("2.5 MB", text(R.id.tv_size))
        // The version shows in red, and both the update-needed and warning groups appear, for Dark
        // Manor with 1.17.0 installed.
        assertEquals(main.getColor(R.color.red_warning), view.findViewById<TextView>(R.id.tv_mcpe_version).currentTextColor)
        assertTrue(view.findViewById<View>(R.id.group_update_needed).isShown)
        assertTrue(view.findViewById<View>(R.id.group_warning).isShown)

        view.findViewById<View>(R.id.ib_favorite).performClick()
        assertTrue(DatabaseModule.provideMapsDatabase(main).mapsDao().findById("2").favorite)

        top(main).onOptionsItemSelected(MenuBuilder(main).add(0, R.id.action_share, 0, "share"))
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text begins with a link whose query holds the map's percent-encoded catalog
        // URL, ending in id 2.
        assertTrue(shared, shared.startsWith("https://links.example/?link=http%3A%2F%2Fcontent.example%2Fcatalog%2F%3Fid%3D2"))

        val depth = main.supportFragmentManager.backStackEntryCount
        // The unknown id 99 opens nothing that stays. The stack returns to its earlier depth, and
        // map 2's details are on top again.
        main.openFragment(FragmDetails.newInstance("99"))
        waitUntil { main.supportFragmentManager.backStackEntryCount == depth && top(main).isResumed }
        assertTrue(top(main).requireArguments().getString("id") == "2")
    }
}

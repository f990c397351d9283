/*
 * Drives a map's details screen from the first download click to playing the map. Robolectric's
 * shadow of the system DownloadManager records each request, and the test moves a request through
 * its states by hand. poll() then lets 600 ms of main-looper time pass, so work the screen has
 * scheduled runs before the assertions read the views. All helpers act on `main`, which setUp
 * launches afresh for each test with external storage mounted. details() opens a FragmDetails and
 * returns once it is resumed, installGame makes the map's open intent resolve, and click() idles
 * the looper after each click. The tests cover the full path, leaving and returning, cancelling,
 * failure dialogs (through FailingDownloads), the order of install checks, the rewarded unlock and
 * completion notifications.
 */
package mnw.mcpe_maps

import android.app.Dialog
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.ConnectivityManager
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.ads.AdManager
import app.ads.IntentUtils
import app.rater.AppPrefs
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.analytics.FirebaseAnalytics
import maps.MapInfo
import modules.DatabaseModule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.time.Duration

/** The system's download table with the reason of a failure, which Robolectric's lacks. */
@Implements(DownloadManager::class)
class FailingDownloads : ShadowDownloadManager() {
    /**
     * Robolectric creates the shadow itself, so the test steers it through these shared fields,
     * and query reads both at each call.
     */
    companion object {
        var status = 0
        var reason = 0
    }

    /**
     * Ignores the query's filter. Every call returns one row with id 0, the status and reason the
     * companion holds at that moment, and map 3's URI, so the screen's next poll sees whatever the
     * test has just set.
     */
    @Implementation
    public override fun query(query: DownloadManager.Query): Cursor =
        MatrixCursor(arrayOf(DownloadManager.COLUMN_ID, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON, DownloadManager.COLUMN_URI))
            .apply { addRow(arrayOf<Any>(0L, status, reason, "http://content.example/catalog/maps/3.mcworld")) }
}

/** Download and play, the download notification and the premium unlock. */
@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    @get:Rule
    val host = AppHost()
    private lateinit var main: ActivityMain

    @Before
    fun setUp() {
        // Set before launch so downloads pass the storage check. installChecksRunInOrder removes
        // the storage itself to reach that dialog.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        main = launchToMain(age = 12)
    }

    private val downloads get() = shadowOf(main.getSystemService(DownloadManager::class.java))

    /**
     * single throws when no id, or more than one id, in 0..9 has a request, so each caller also
     * checks that exactly one download is queued.
     */
    private fun downloadId() = (0L..9L).single { downloads.getRequest(it) != null }

    private fun details(id: String): FragmDetails {
        main.openFragment(FragmDetails.newInstance(id))
        // The helpers click and read views through requireView, so this returns only once the
        // newest fragment is a resumed FragmDetails.
        waitUntil { main.supportFragmentManager.fragments.last().let { it is FragmDetails && it.isResumed } }
        return main.supportFragmentManager.fragments.last() as FragmDetails
    }

    private fun installGame(screen: FragmDetails) {
        val open = IntentUtils.buildOpenIntent(main, screen.mapInfo)
        // Makes the exact intent the app builds for this map resolve to an activity. Without it,
        // installChecksRunInOrder shows the download stops at msg_no_apps_to_open_mcworld_files.
        shadowOf(main.packageManager).addResolveInfoForIntent(open, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.mojang.minecraftpe"; name = "Game" }
        })
    }

    private fun click(screen: FragmDetails, id: Int) {
        screen.requireView().findViewById<View>(id).performClick()
        // Runs the work the click posted, such as dialogs and visibility changes, before the
        // caller asserts.
        ShadowLooper.idleMainLooper()
    }

    /**
     * Reads the standard message view of the dialog shown last, so each check reads the dialog its
     * own click produced.
     */
    private fun dialogMessage(): String = ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString()

    private fun shown(screen: FragmDetails, id: Int) = screen.requireView().findViewById<View>(id).visibility == View.VISIBLE

    private fun poll() = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    @Test
    fun installDownloadsShowsProgressCompletesAndPlays() {
        AppPrefs.getInstance(main).putInt("events_until_show_interstitial", 3)
        val screen = details("3")
        installGame(screen)
        click(screen, R.id.btn_download)

        assertEquals(1, downloads.requestCount)
        val request = downloads.getRequest(downloadId())
        assertEquals("http://content.example/catalog/maps/3.mcworld", shadowOf(request).uri.toString())
        assertEquals("3.mcworld", shadowOf(request).destination.lastPathSegment)
        assertTrue(shown(screen, R.id.rl_downloadProgress))

        shadowOf(request).setStatus(DownloadManager.STATUS_RUNNING)
        shadowOf(request).setTotalSize(2048)
        shadowOf(request).setBytesSoFar(1024)
        poll()
        // 1024 of 2048 bytes must read as 1 kB / 2 kB after a single poll.
        assertEquals("1 kB / 2 kB", screen.requireView().findViewById<TextView>(R.id.tv_progress).text.toString())

        // Leaving the screen stops following the download; coming back finds it again.
        main.supportFragmentManager.popBackStack()
        // A new FragmDetails instance for the same map shows progress again, because the request
        // is still queued in the shadow.
        val again = details("3")
        assertTrue(shown(again, R.id.rl_downloadProgress))

        // Puts a file where the request said the map would go before success is reported.
        File(shadowOf(request).destination.path!!).apply { parentFile!!.mkdirs() }.writeText("world")
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL)
        // The counter is shared, so the test compares the count after completion with this
        // snapshot.
        val interstitials = InterstitialAd.shown
        poll()
        assertTrue(shown(again, R.id.fl_downloaded_panel))
        assertFalse(shown(again, R.id.rl_downloadProgress))
        assertEquals(interstitials + 1, InterstitialAd.shown)

        click(again, R.id.btn_play)
        val play = shadowOf(main).nextStartedActivity
        // Play hands the game a content URI from the app's own FileProvider authority, not a file
        // path.
        assertEquals(Intent.ACTION_VIEW, play.action)
        assertEquals("content", play.data!!.scheme)
        assertEquals("mnw.mcpe_maps.fileprovider", play.data!!.authority)
    }

    @Test
    fun aRunningDownloadIsFoundAfterARestartAndCancelEndsItOnScreen() {
        val screen = details("3")
        installGame(screen)
        click(screen, R.id.btn_download)
        val id = downloadId()

        // A new process's DownloadManager finds the download in the system's table.
        val restarted = app.ads.DownloadManager(main, null)
        // The map's URL finds the queued id here. After cancel the same lookup gives -1.
        assertEquals(id, restarted.findRunningDownload(screen.mapInfo.getUrl()))
        assertEquals("3", restarted.getDownloadInfo(id).mapId)

        val interstitials = InterstitialAd.shown
        click(screen, R.id.ib_cancel)
        // Cancel removes the request from the download table, not just the progress views.
        assertEquals(0, downloads.requestCount)
        assertFalse(shown(screen, R.id.rl_downloadProgress))
        assertTrue(shown(screen, R.id.fl_btn_download))
        assertFalse(shown(screen, R.id.fl_downloaded_panel))
        assertEquals(-1L, restarted.findRunningDownload(screen.mapInfo.getUrl()))
        // After a poll the cancelled download must not come back as a failure dialog, an
        // interstitial or a download event.
        poll()
        assertFalse(shown(screen, R.id.rl_downloadProgress))
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(interstitials, InterstitialAd.shown)
        assertFalse(FirebaseAnalytics.getInstance(main).events.contains("MY_DOWNLOAD_MAP"))
    }

    @Test
    @Config(shadows = [FailingDownloads::class])
    fun eachFailureReasonShowsItsDialog() {
        val screen = details("3")
        installGame(screen)
        // Reasons 1001 and 1008 each have their own message, 1002 and 1004 share the network
        // message, and 1006 gives the space message.
        for ((reason, message) in listOf(1001 to R.string.msg_unknown_file_error, 1002 to R.string.msg_unknown_network_error,
                1004 to R.string.msg_unknown_network_error, 1006 to R.string.msg_no_space_left, 1008 to R.string.msg_download_failed)) {
            // Pending first, so each round starts with progress shown before the failure arrives.
            FailingDownloads.status = DownloadManager.STATUS_PENDING
            click(screen, R.id.btn_download)
            assertTrue(shown(screen, R.id.rl_downloadProgress))
            FailingDownloads.status = DownloadManager.STATUS_FAILED
            FailingDownloads.reason = reason
            poll()
            assertEquals(main.getString(message), dialogMessage())
            assertFalse(shown(screen, R.id.rl_downloadProgress))
            // Dismissed so the next round starts with no dialog open.
            ShadowDialog.getLatestDialog().dismiss()
        }
    }

    @Test
    fun installChecksRunInOrder() {
        val screen = details("4")
        val connectivity = shadowOf(main.getSystemService(ConnectivityManager::class.java))
        val network = main.getSystemService(ConnectivityManager::class.java).activeNetworkInfo
        // With no network and no storage at once, the network message comes first, so the network
        // is checked before storage.
        connectivity.setActiveNetworkInfo(null)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED)
        click(screen, R.id.btn_download)
        assertEquals(main.getString(R.string.msg_network_error), dialogMessage())

        connectivity.setActiveNetworkInfo(network)
        // The package must exist before its enabled state can be changed.
        shadowOf(main.packageManager).installPackage(android.content.pm.PackageInfo().apply { packageName = "com.android.providers.downloads" })
        main.packageManager.setApplicationEnabledSetting("com.android.providers.downloads", PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        click(screen, R.id.btn_download)
        assertEquals(main.getString(R.string.msg_download_manager_is_disabled), dialogMessage())

        main.packageManager.setApplicationEnabledSetting("com.android.providers.downloads", PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0)
        click(screen, R.id.btn_download)
        // A disabled download provider is reported before missing storage, and missing storage
        // before a missing game.
        assertEquals(main.getString(R.string.msg_no_sd_card_error), dialogMessage())

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        click(screen, R.id.btn_download)
        assertEquals(main.getString(R.string.msg_no_apps_to_open_mcworld_files), dialogMessage())

        installGame(screen)
        click(screen, R.id.btn_download)
        // Map 4 passes every check but is locked, so the click asks for a rewarded ad and queues
        // nothing.
        assertEquals(main.getString(R.string.rewarded_watch_ad_to_unlock), dialogMessage())
        assertEquals(0, downloads.requestCount)
    }

    @Test
    fun anEarnedRewardUnlocksAndDownloadsTheMapAndNothingElseDoes() {
        val screen = details("4")
        installGame(screen)
        click(screen, R.id.btn_download)
        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val watch = dialog.getButton(Dialog.BUTTON_POSITIVE)
        assertEquals(main.getString(R.string.rewarded_watch), watch.text.toString())
        assertTrue(watch.isClickable)

        // Pressing watch alone unlocks nothing and downloads nothing. Only the earned reward below
        // does both.
        watch.performClick()
        ShadowLooper.idleMainLooper()
        val db = DatabaseModule.provideMapsDatabase(main)
        val maps = db.mapsDao()
        assertFalse(maps.findById("4").unlocked)
        assertFalse(screen.mapInfo.unlocked)
        assertEquals(0, downloads.requestCount)

        AdManager.getInstance(main).rewardedAd.earnReward()
        ShadowLooper.idleMainLooper()
        assertTrue(maps.findById("4").unlocked)
        // A fresh MapInfo built from the database sees the unlock, so the flag is stored and not
        // just held by the screen.
        assertTrue(MapInfo("4", app.ads.MapRepository(AppPrefs.getInstance(main), maps, db.synonymDao()), AppPrefs.getInstance(main)).unlocked)
        assertEquals(1, downloads.requestCount)
    }

    @Test
    fun aFinishedDownloadNotifiesUnlessItsDetailsAreOnTop() {
        val screen = details("3")
        installGame(screen)
        click(screen, R.id.btn_download)
        val request = downloads.getRequest(downloadId())
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL)
        val notifications = shadowOf(main.getSystemService(android.app.NotificationManager::class.java))
        // The broadcast the system sends when a download ends, carrying the id the app queued.
        val done = Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId())

        main.sendBroadcast(done)
        ShadowLooper.idleMainLooper()
        // While map 3's details are on top, completion posts no notification.
        assertEquals(0, notifications.allNotifications.size)

        main.supportFragmentManager.popBackStack()
        ShadowLooper.idleMainLooper()
        main.sendBroadcast(done)
        ShadowLooper.idleMainLooper()
        // Once the details screen is popped, the same broadcast posts exactly one notification.
        assertEquals(1, notifications.allNotifications.size)
        assertEquals(main.getString(R.string.successfully_downloaded),
            shadowOf(notifications.allNotifications[0]).contentText.toString())
    }
}

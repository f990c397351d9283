/*
 * Tests the app's start before the main screen: the age gate, the splash that pulls the catalog
 * from a local feed server, and what both leave in AppPrefs, the maps database and analytics.
 * gate() builds ActivitySplashAge with an optional launch intent and idles the looper. chooseAge
 * feeds the age to the NumberPicker's listener through its shadow and then presses continue. The
 * host rule holds the feed server, which the update test replaces with one serving a catalog file
 * it rewrites between launches.
 */
package mnw.mcpe_maps

import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import android.widget.NumberPicker
import app.rater.AppPrefs
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress

/** The age gate and the catalog update. */
@RunWith(RobolectricTestRunner::class)
class LaunchFlowTest {
    @get:Rule
    val host = AppHost()

    private val app get() = RuntimeEnvironment.getApplication()
    private val prefs get() = AppPrefs.getInstance(app)


    private fun gate(intent: Intent = Intent()) =
        Robolectric.buildActivity(ActivitySplashAge::class.java, intent).setup().get().also { ShadowLooper.idleMainLooper() }

    private fun chooseAge(gate: ActivitySplashAge, age: Int) {
        val picker = gate.findViewById<NumberPicker>(R.id.np_age)
        // Age 0 leaves the picker untouched, to test continuing without an age. Otherwise the
        // listener is called as a user's scroll would call it.
        if (age > 0) shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, age)
        gate.findViewById<android.view.View>(R.id.btn_continue).performClick()
    }

    @Test
    fun ageGateStoresTheAgeAndPassesTheDeepLinkOn() {
        // The catalog URL with id=4 sits inside the link parameter, and the gate passes just that
        // id on as DEEP_LINK_MAP_ID.
        val link = Uri.parse("https://links.example/?link=" + Uri.encode("http://content.example/catalog/?id=4"))
        val gate = gate(Intent(Intent.ACTION_VIEW, link))
        chooseAge(gate, 30)
        val next = nextStarted(gate)
        assertEquals(ActivitySplash::class.java.name, next.component!!.className)
        assertEquals("4", next.getStringExtra("DEEP_LINK_MAP_ID"))
        assertTrue(prefs.getBoolean("prefs_is_age_set", false))
        assertFalse(prefs.getBoolean("prefs_is_underage", true))
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("AGE_SELECTED_ADULT"))

        // A later launch skips the screen.
        val again = gate()
        assertTrue(again.isFinishing)
        assertNull(again.findViewById(R.id.np_age))
    }

    @Test
    fun continueWithoutAgeAsksForItAndMinorsLoseConsent() {
        val gate = gate()
        chooseAge(gate, 0)
        assertEquals(app.getString(R.string.select_your_age), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(gate).nextStartedActivity)
        assertFalse(prefs.getBoolean("prefs_is_age_set", false))

        // Consent flags are set first to show that choosing 17 clears both.
        prefs.putBoolean("ad_consent_required", true)
        prefs.putBoolean("ad_consent_granted", true)
        chooseAge(gate, 17)
        assertTrue(prefs.getBoolean("prefs_is_underage", false))
        assertFalse(prefs.getBoolean("ad_consent_required", true))
        assertFalse(prefs.getBoolean("ad_consent_granted", true))
        assertTrue(FirebaseAnalytics.getInstance(app).events.contains("AGE_SELECTED_UNDERAGE"))
    }

    @Test
    fun updateStoresTheFeedKeepsItAcrossLaunchesAndCarriesTheDeepLinkToDetails() {
        // The feed's data file lacks the last map and synonym at first, and gains them later.
        val catalog = File("stubs/feed/catalog.json").readText()
        val data = File.createTempFile("catalog", ".json").apply { deleteOnExit() }
        // Removing the fifth map and the second synonym leaves 4 maps and 1 synonym for the first
        // update.
        data.writeText(JSONObject(catalog).apply { getJSONArray("maps").remove(4); getJSONArray("synonyms").remove(1) }.toString())
        host.feed.stop()
        host.feed = startFeed(data.toPath())

        val main = launchToMain(extras = Intent(Intent.ACTION_VIEW, Uri.parse("https://links.example/?link=" + Uri.encode("http://content.example/catalog/?id=2"))))
        val db = modules.DatabaseModule.provideMapsDatabase(main)
        assertEquals(4, db.mapsDao().count())
        assertEquals(1, db.synonymDao().count())
        // Maps from the first update are marked new.
        assertTrue(db.mapsDao().findById("1").isNew)
        assertTrue(prefs.getBoolean("updated_to_db_v3", false))
        assertTrue(prefs.getBoolean("updated_to_db_v6", false))
        val top = main.supportFragmentManager.fragments.last()
        assertTrue(top is FragmDetails)
        assertTrue(texts(main.window.decorView).contains("Dark Manor"))

        data.writeText(catalog)
        launchToMain()
        assertEquals(5, db.mapsDao().count())
        assertEquals(2, db.synonymDao().count())
        // After the update adds map 5, map 1 is no longer new and map 5 is.
        assertFalse(db.mapsDao().findById("1").isNew)
        assertTrue(db.mapsDao().findById("5").isNew)

        // Nothing after the local count: the catalog stays as it was.
        launchToMain()
        assertEquals(5, db.mapsDao().count())
        assertTrue(db.mapsDao().findById("5").isNew)
    }

    @Test
    fun offlineGoesStraightToTheMainScreen() {
        prefs.putBoolean("prefs_is_age_set", true)
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(null)
        val splash = Robolectric.buildActivity(ActivitySplash::class.java).setup().get()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(ActivityMain::class.java.name, next.component!!.className)
        // Offline, the splash hands over to the main screen and its update progress view is
        // absent.
        assertNull(splash.findViewById(R.id.tv_update_progress))
    }

    @Test
    fun aBadFeedAnswerIsRecordedAndTheAppGoesOn() {
        val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        server.createContext("/") { it.sendResponseHeaders(200, 8); it.responseBody.use { out -> out.write("not json".toByteArray()) } }
        server.start()
        // The update reads the feed address from this property, which now points at a server
        // answering with invalid JSON.
        System.setProperty("update.feed", "http://127.0.0.1:${server.address.port}/feed")
        // A game whose packed version is shorter than five digits starts too.
        val main = try { launchToMain(gameVersion = "0.0.1") } finally { server.stop(0) }
        assertEquals("1000", prefs.getString("prefs_mc_version", ""))
        // The bad answer is recorded in Crashlytics, the database stays empty, and the main screen
        // is still reached.
        assertTrue(FirebaseCrashlytics.getInstance().recorded.isNotEmpty())
        assertEquals(0, modules.DatabaseModule.provideMapsDatabase(main).mapsDao().count())
    }
}

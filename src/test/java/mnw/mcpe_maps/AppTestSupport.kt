package mnw.mcpe_maps

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.ads.AdManager
import app.rater.AppPrefs
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import stubs.feed.FeedServer
import java.nio.file.Path
import java.nio.file.Paths

/** Process-wide singletons outlive Robolectric's per-test application: dropped after each test. */
fun resetProcess() {
    for (type in listOf(AppPrefs::class.java, AdManager::class.java, helpers.ViewHelper::class.java,
            FirebaseAnalytics::class.java, FirebaseRemoteConfig::class.java)) {
        type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
    FirebaseCrashlytics.getInstance().recorded.clear()
    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
}

/** The host's part: Android creates the providers of the manifest before the app's screens run. */
fun installProviders() {
    Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "mnw.mcpe_maps.com.squareup.picasso")
    Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java, "mnw.mcpe_maps.FacebookInitProvider")
}

/** Each test's host: the manifest's providers and the feed stand-in, and a clean process after. */
class AppHost : ExternalResource() {
    lateinit var feed: FeedServer

    override fun before() {
        installProviders()
        feed = startFeed()
    }

    override fun after() {
        feed.stop()
        resetProcess()
    }
}

/** The feed stand-in with a data file (the shipped catalog unless said), the app pointed at it. */
fun startFeed(data: Path = Paths.get("stubs/feed/catalog.json")): FeedServer = FeedServer.start(data, 0).also {
    System.setProperty("update.feed", it.url())
}

/** Runs the main looper (and the background work it waits for) until activity starts another. */
fun nextStarted(activity: Activity): Intent {
    repeat(400) {
        ShadowLooper.idleMainLooper()
        shadowOf(activity).nextStartedActivity?.let { return it }
        Thread.sleep(25)
    }
    throw AssertionError("nothing started from $activity")
}

/** Runs the main looper, and the loaders' background work, until done() holds. */
fun waitUntil(done: () -> Boolean) {
    repeat(400) {
        ShadowLooper.idleMainLooper()
        if (done()) return
        Thread.sleep(25)
    }
    throw AssertionError("timed out")
}

fun texts(view: View): List<String> = when (view) {
    is TextView -> if (view.isShown) listOf(view.text.toString()) else emptyList()
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/** Age gate (adult unless said), splash with the feed, then the main screen. */
fun launchToMain(age: Int = 25, extras: Intent = Intent(), gameVersion: String? = null): ActivityMain {
    gameVersion?.let {
        shadowOf(RuntimeEnvironment.getApplication().packageManager).installPackage(
            android.content.pm.PackageInfo().apply { packageName = "com.mojang.minecraftpe"; versionName = it })
    }
    val gate = Robolectric.buildActivity(ActivitySplashAge::class.java, extras).setup().get()
    ShadowLooper.idleMainLooper()
    if (!gate.isFinishing) {
        val picker = gate.findViewById<android.widget.NumberPicker>(R.id.np_age)
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, age)
        gate.findViewById<View>(R.id.btn_continue).performClick()
    }
    val splash = Robolectric.buildActivity(ActivitySplash::class.java, nextStarted(gate)).setup().get()
    val main = Robolectric.buildActivity(ActivityMain::class.java, nextStarted(splash)).setup().visible().get()
    ShadowLooper.idleMainLooper()
    return main
}

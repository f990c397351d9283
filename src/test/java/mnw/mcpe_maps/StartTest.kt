package mnw.mcpe_maps

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import stubs.feed.FeedServer
import java.io.File
import java.nio.file.Paths

/**
 * The app's start as a user meets it: the age gate, the catalog update from the feed stand-in,
 * then the map list. It saves the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    private lateinit var feed: FeedServer

    @Before
    fun startFeed() {
        feed = FeedServer.start(Paths.get("stubs/feed/catalog.json"), 0)
        System.setProperty("update.feed", feed.url())
        // The host's part: Android creates the manifest's providers before the app runs.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider::class.java, "mnw.mcpe_maps.com.squareup.picasso")
    }

    @After
    fun stopFeed() = feed.stop()

    private fun nextStarted(activity: Activity): Intent {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(25)
        }
        throw AssertionError("nothing started from $activity")
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun startsThroughTheAgeGateAndListsTheFeedsMaps() {
        val age = Robolectric.buildActivity(ActivitySplashAge::class.java).setup().get()
        val picker = age.findViewById<NumberPicker>(R.id.np_age)
        shadowOf(picker).onValueChangeListener.onValueChange(picker, 0, 25)
        age.findViewById<Button>(R.id.btn_continue).performClick()

        val splash = Robolectric.buildActivity(ActivitySplash::class.java, nextStarted(age)).setup().get()
        val main = Robolectric.buildActivity(ActivityMain::class.java, nextStarted(splash)).setup().visible().get()
        ShadowLooper.idleMainLooper()

        val shown = texts(main.window.decorView)
        println("Main screen shows: $shown")
        assertTrue(shown.toString(), shown.containsAll(listOf("All maps", "Redstone Lab", "Parkour Tower")))
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

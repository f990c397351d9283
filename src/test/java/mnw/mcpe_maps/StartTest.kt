package mnw.mcpe_maps

import android.graphics.Bitmap
import android.graphics.Canvas
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start as a user meets it: the age gate, the catalog update from the feed stand-in,
 * then the map list. It saves the main screen as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    @get:Rule
    val host = AppHost()

    @Test
    fun startsThroughTheAgeGateAndListsTheFeedsMaps() {
        val main = launchToMain()
        val shown = texts(main.window.decorView)
        println("Main screen shows: $shown")
        assertTrue(shown.toString(), shown.containsAll(listOf("All maps", "Redstone Lab", "Parkour Tower")))
        val root = main.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/main-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}

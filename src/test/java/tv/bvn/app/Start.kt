package tv.bvn.app

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.experimental.LazyApplication

/**
 * The README's start command (`mvn -B -q test -Dtest=Start`): starts the app as Android starts it, under
 * Robolectric, lets it run until Home is filled from the local server, prints what the screen shows and the token
 * that MainActivity received, and writes a screenshot to target/start-home.png. The test run leaves it out.
 */
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        val main = AppHost.startApp()
        // filled is false if the wait gave up; the run goes on and captures whatever is shown by
        // then.
        val filled = AppHost.runUntil { AppHost.homeIsFilled(main) }
        val screen = main.window.decorView
        println("== ${main.javaClass.simpleName}${if (filled) "" else " (Home not filled within 20 s)"}")
        AppHost.shownTexts(screen).forEach { println("  $it") }
        AppHost.runUntil { main.firebaseToken.isNotEmpty() }
        println("== Firebase token: ${main.firebaseToken.ifEmpty { "(none within 20 s)" }}")
        // The qualifier gives a 720 x 1280 px screen (360 x 640 dp at 2x); createBitmap throws on
        // a zero width or height.
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        // PNG is lossless, so the quality argument is ignored.
        File("target/start-home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: target/start-home.png")
    }
}

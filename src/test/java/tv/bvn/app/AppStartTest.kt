package tv.bvn.app

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication

@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun theLauncherReachesHomeWithItsHeaderAndRowsFromTheServer() {
        val main = AppHost.startApp()

        assertTrue(AppHost.runUntil { AppHost.homeIsFilled(main) })
        assertEquals(main.getString(R.string.title_home), main.supportActionBar!!.title)
        assertTrue(main.findViewById<TextView>(R.id.home_program_title)!!.text.isNotBlank())
        // "watch now" first, then one row per genre of the server
        assertTrue(AppHost.shownTexts(main.window.decorView).any { it.equals(main.getString(R.string.watch_now), ignoreCase = true) })
        assertTrue(main.findViewById<RecyclerView>(R.id.home_recyler_today_List)!!.adapter!!.itemCount >= 2)
        assertTrue(AppHost.server.received("api.url").any { it.path.startsWith("/guideprogram/") && "genre=" in it.path })
    }
}

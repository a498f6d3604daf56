/*
 * Drives the app's activities under Robolectric against a local server that AppHost holds: each
 * test starts the app as the launcher would, then walks tabs, lists and menus and compares what is
 * shown with the JSON the server hands out. The private helpers at the top find MainActivity's
 * content fragment, views and lists, advance the main looper, and wait through AppHost.runUntil
 * until an asynchronous load lands before anything is asserted. Tests that build a player start
 * through startLicensed, so PlayerTestHost grants the licence right after the start and before any
 * player exists. The field helper reads private state such as adapters' item lists and players'
 * asset ids by reflection, so renaming those fields breaks these tests only at run time.
 */
package tv.bvn.app

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.media.session.MediaSession
import android.os.Bundle
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.TwoStatePreference
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
import com.google.android.material.bottomnavigation.BottomNavigationView
import nl.telmelia.player.library.PlayerTestHost
import nl.telmelia.tag.sdk.TagTestHost
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.experimental.LazyApplication
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import tv.bvn.app.AppHost.runUntil
import tv.bvn.app.AppHost.server
import tv.bvn.app.adapters.DetailProgramsRecyclerViewAdapter
import tv.bvn.app.adapters.StickHeaderItemDecoration
import tv.bvn.app.fragments.GidsFragment
import tv.bvn.app.fragments.HomeFragment
import tv.bvn.app.fragments.LiveFragment
import tv.bvn.app.fragments.PageFragment
import tv.bvn.app.fragments.ProgramDetailFragment
import tv.bvn.app.fragments.ProgramFragment
import tv.bvn.app.fragments.UitZendingGemistFragment
import tv.bvn.app.fragments.UitzendinggemistPlayerFragment
import tv.bvn.app.models.GuideItem
import tv.bvn.app.utils.DatesUtils
import java.net.URL
import java.time.Duration
import java.util.TimeZone

// The tests of one class share a process; the tag and the player keep process-wide state that Robolectric's
// reset between tests leaves locked, so each screen that plays or reports has a class, and a process, of its own.

private fun MainActivity.content(): Fragment? = supportFragmentManager.findFragmentById(R.id.fragment_content)
/**
 * The `!!` turns a layout without nav_view into an immediate NullPointerException inside the test.
 */
private fun MainActivity.bar() = findViewById<BottomNavigationView>(R.id.nav_view)!!
/**
 * A null action bar title becomes the text "null" through Kotlin's toString on a nullable value,
 * so a missing title fails the equality checks instead of throwing.
 */
private fun MainActivity.title() = supportActionBar!!.title.toString()
/**
 * Looks inside the current content fragment's view rather than the activity's, so one id such as
 * R.id.list resolves to the guide list, the programmes grid or the catch-up days, depending on
 * which screen is shown.
 */
private fun MainActivity.list(id: Int) = content()!!.requireView().findViewById<RecyclerView>(id)!!
private fun MainActivity.text(id: Int) = content()!!.requireView().findViewById<TextView>(id)!!.text.toString()

/** Lets the main looper run, frames included, for a moment. */
private fun settle() = repeat(5) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)) }

/**
 * Setting selectedItemId fires the bottom bar's listener just as a tap does; the settle that
 * follows lets the resulting fragment transaction and first frames run.
 */
private fun MainActivity.select(id: Int) {
    bar().selectedItemId = id
    settle()
}

/**
 * Waits until the content fragment is of the given type; the failure message names that type. The
 * fragment is read again after the wait, and the isInstance check that ended the wait is what
 * backs the unchecked cast.
 */
private fun <T : Fragment> MainActivity.shows(type: Class<T>): T {
    assertTrue("$type shown", runUntil { type.isInstance(content()) })
    @Suppress("UNCHECKED_CAST")
    return content() as T
}

/**
 * An adapter that is still null counts as zero items, so the wait covers the time before the
 * fragment sets its adapter.
 */
private fun RecyclerView.filled() = assertTrue(runUntil { (adapter?.itemCount ?: 0) > 0 })

/**
 * RecyclerView only binds holders for positions it has laid out, so each attempt scrolls to the
 * position and settles before looking again; runUntil decides how long to retry.
 */
private fun RecyclerView.holder(position: Int): RecyclerView.ViewHolder {
    assertTrue(runUntil { scrollToPosition(position); settle(); findViewHolderForAdapterPosition(position) != null })
    return findViewHolderForAdapterPosition(position)!!
}

/**
 * Clicking the bound item view goes through the adapter's own click listener, exactly as a tap
 * does.
 */
private fun RecyclerView.click(position: Int) {
    holder(position).itemView.performClick()
    settle()
}

/**
 * getDeclaredField searches only the runtime class itself, so a field declared in a superclass
 * throws NoSuchFieldException. Kotlin stores a delegated property under its name plus "$delegate",
 * which is why sessionReleased asks for "mediaSession$delegate".
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any.field(name: String): T = javaClass.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

/**
 * Fetches the very document the app receives: for example json("api.url", "notification") reads
 * server.url("api.url") followed by "notification". The read blocks the test thread until the
 * reply arrives.
 */
private fun json(property: String, path: String) = JSONObject(URL(server.url(property) + path).readText())

/** The system destroys the main activity in the background and builds it again from the state it saved. */
private fun recreateMain(): MainActivity {
    // The bundle is filled by saveInstanceState and handed to setup, which restores the fragment
    // back stack and the fragments' arguments into the new activity.
    val saved = Bundle()
    // Reusing the old intent gives the new activity the same launch data the first one had.
    val intent = AppHost.main.get().intent
    // Stop comes before the state is saved, matching the order of recent platform versions;
    // destroy tears down the fragments and their players before the new activity is built.
    AppHost.main.pause().stop().saveInstanceState(saved).destroy()
    // AppHost.main is replaced so that later pause, stop and destroy calls in a test act on the
    // rebuilt activity.
    AppHost.main = Robolectric.buildActivity(MainActivity::class.java, intent).setup(saved)
    return AppHost.main.get()
}

/** Whether the media session that the player was built with has been released (it lets its callback go). */
private fun VideoWrapper.sessionReleased() = field<Lazy<MediaSession>>("mediaSession\$delegate").value.field<Any?>("mCallback") == null

/** Starts the app; the test puts a licence key in before any player is built (the check stays in force). */
private fun startLicensed(): MainActivity = AppHost.startApp().also { PlayerTestHost.grantLicence(it) }

/** The app's shell and its screens that play nothing, each reached from the launcher as a user does, against the local server. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Paramaribo is UTC−3 and keeps no daylight saving, so its offset is -3 * 3600 = -10800
     * seconds, which is the number the guide request carries in its path.
     */
    @Test
    fun splashKeepsTheDeviceTimeZoneAndOpensMain() {
        // The device zone is saved so it can be put back whatever happens during the start.
        val device = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("America/Paramaribo"))
        // The finally block restores the zone even when the start fails, because the tests of this
        // class share a process and TimeZone.setDefault is process-wide.
        val main = try { AppHost.startApp() } finally { TimeZone.setDefault(device) }

        // The client information keeps the zone captured at start, so these checks still see
        // Paramaribo after the default has been put back.
        val info = ClientInformation.getInstance().getmClientInfo()
        assertEquals("America/Paramaribo", info.timezone)
        assertEquals(-3 * 3600, info.dstOffset)
        // The splash has handed over to main and finishes itself.
        assertTrue(AppHost.splash.isFinishing)
        main.shows(HomeFragment::class.java)
        // The guide request path holds the zone id, then 0, then the offset in seconds: -10800 for
        // this zone.
        assertTrue(server.received("api.url").any { it.path.startsWith("/guideprogram/America/Paramaribo/0/-10800/") })
    }

    /**
     * Each tab visit adds one back stack entry and each back press removes one; the counts
     * asserted below trace this from Home (1) through Gids (2) and Programmas (3), back to Gids
     * (2), through Gemist (3), back to Gids (2), and back to Home (1).
     */
    @Test
    fun tabsSwitchScreenAndTitleAndBackWalksBackThroughThem() {
        val main = AppHost.startApp()
        main.select(R.id.navigation_gids)
        main.shows(GidsFragment::class.java)
        assertEquals(main.getString(R.string.title_gids), main.title())
        main.select(R.id.navigation_programmas)
        main.shows(ProgramFragment::class.java)
        assertEquals(main.getString(R.string.title_programmas), main.title())

        // Back pops one transaction, and the bottom bar selection and the title follow the
        // fragment that is shown again.
        main.onBackPressed()
        main.shows(GidsFragment::class.java)
        assertEquals(R.id.navigation_gids, main.bar().selectedItemId)
        assertEquals(main.getString(R.string.title_gids), main.title())
        // after a pop the back stack's entry ids no longer match its positions
        main.select(R.id.navigation_gemist)
        main.shows(UitZendingGemistFragment::class.java)
        main.onBackPressed()
        main.shows(GidsFragment::class.java)
        assertEquals(2, main.supportFragmentManager.backStackEntryCount)
        main.onBackPressed()
        main.shows(HomeFragment::class.java)
        assertEquals(R.id.navigation_home, main.bar().selectedItemId)
        assertEquals(main.getString(R.string.title_home), main.title())
        assertEquals(1, main.supportFragmentManager.backStackEntryCount)

        // With only Home's entry left, the first back press shows the toast and keeps the
        // activity; the second finishes it.
        main.onBackPressed()
        assertEquals("Druk nogmaals om de app te verlaten", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun alertBarShowsTheNewerMessageClosesForGoodAndItsLinksOpenTabsOrTheBrowser() {
        val main = AppHost.startApp()
        val bar = main.findViewById<View>(R.id.alertbar)!!
        val message = main.findViewById<TextView>(R.id.alertMessage)!!
        // startsWith allows the shown text to carry more after the served message.
        val served = json("api.url", "notification")
        assertTrue(runUntil { bar.visibility == View.VISIBLE })
        assertTrue(message.text.startsWith(served.getString("message")))

        // the served link is "[GUIDE]"
        (message.text as Spanned).getSpans(0, message.text.length, ClickableSpan::class.java).single().onClick(message)
        // Tapping the span switches to the guide tab and selects its bar item as well.
        main.shows(GidsFragment::class.java)
        assertEquals(R.id.navigation_gids, main.bar().selectedItemId)
        // Each bracketed token passed to openInternalUrl selects its tab and bar item, checked
        // here one by one.
        main.openInternalUrl("[VOD]")
        main.shows(UitZendingGemistFragment::class.java)
        assertEquals(R.id.navigation_gemist, main.bar().selectedItemId)
        main.openInternalUrl("[PROGRAMS]")
        main.shows(ProgramFragment::class.java)
        assertEquals(R.id.navigation_programmas, main.bar().selectedItemId)
        main.openInternalUrl("[HOME]")
        main.shows(HomeFragment::class.java)
        // Robolectric resolves an ACTION_VIEW intent only to a registered activity, so a browser
        // entry is added for this exact URL before openExternalUrl is called.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.org/nieuws"))
        shadowOf(main.packageManager).addResolveInfoForIntent(web, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "browser"; name = "Browser"; applicationInfo = ApplicationInfo() }
        })
        main.openExternalUrl("https://www.example.org/nieuws")
        // Only the data URI is compared, so the check holds whichever component receives the
        // intent.
        assertEquals(web.data, shadowOf(main).nextStartedActivity.data)

        // Taken in whole seconds and rounded down, so a stamp written within the same second still
        // passes the comparison.
        val before = System.currentTimeMillis() / 1000
        main.findViewById<View>(R.id.alertCloseButton)!!.performClick()
        assertEquals(View.GONE, bar.visibility)
        assertTrue(MyPreference(main).updatedTimeStamp >= before)
        // the next start finds the message no newer than the dismissal
        val asked = server.received("api.url").count { it.path == "/notification" }
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertTrue(runUntil { server.received("api.url").count { it.path == "/notification" } > asked })
        settle()
        // assertNotEquals VISIBLE accepts the bar being either gone or invisible.
        assertNotEquals(View.VISIBLE, again.findViewById<View>(R.id.alertbar)!!.visibility)
    }

    @Test
    fun programmesGridFiltersAsYouTypeAndOpensTheDetail() {
        val main = AppHost.startApp()
        main.select(R.id.navigation_programmas)
        main.shows(ProgramFragment::class.java)
        val grid = main.list(R.id.list)
        // Matching the served count shows that the grid starts unfiltered.
        val served = json("api.url", "programs/unique").getJSONArray("programs")
        assertTrue(runUntil { grid.adapter!!.itemCount == served.length() })

        val search = main.findViewById<Toolbar>(R.id.my_toolbar)!!.menu.findItem(R.id.action_search).actionView as SearchView
        val title = served.getJSONObject(0).getString("title")
        // Takes three characters from the second one on and uppercases them, so the filter has to
        // match in the middle of a title and ignore case; a title such as "Nieuwsuur" gives "IEU".
        // A title shorter than four characters makes substring throw.
        search.setQuery(title.substring(1, 4).uppercase(), false)
        // The range 1 until the served length requires a filter that matched something yet left at
        // least one programme out; the test fails if every served title contains the fragment.
        assertTrue(runUntil { grid.adapter!!.itemCount in 1 until served.length() })
        // "zzzz" is expected to match no title, which empties the grid and shows the not-found
        // view.
        search.setQuery("zzzz", false)
        assertTrue(runUntil { grid.adapter!!.itemCount == 0 })
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.Program_not_found)!!.visibility)
        search.setQuery("", false)
        assertTrue(runUntil { grid.adapter!!.itemCount == served.length() })

        // With the filter cleared, position 0 is the first served programme again, which is why
        // the detail title can be compared with it.
        grid.click(0)
        main.shows(ProgramDetailFragment::class.java)
        assertEquals(title, main.text(R.id.program_detail_title))
    }

    @Test
    fun menuOpensFromTheSettingsIconShowsAboutPagesAndStoresTheMobileDataSwitch() {
        val main = AppHost.startApp()
        // The action bar's home item starts MenuActivity rather than navigating up.
        shadowOf(main).clickMenuItem(android.R.id.home)
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(MenuActivity::class.java.name, opened.component!!.className)
        // Robolectric records started activities without launching them, so the menu is built from
        // the captured intent.
        val menu = Robolectric.buildActivity(MenuActivity::class.java, opened).setup().get()
        fun shown(): Fragment? = menu.supportFragmentManager.findFragmentById(R.id.container)

        menu.findViewById<View>(R.id.aboutapp)!!.performClick()
        settle()
        val about = shown() as PageFragment
        // The shadow WebView records the last URL passed to it, so no page is actually fetched.
        assertEquals("https://www.tvchannel.example/over-deze-app/",
            shadowOf(about.requireView().findViewById<WebView>(R.id.page_content)!!).lastLoadedUrl)
        // The about page shows the app_version label followed by the installed versionName.
        val version = menu.packageManager.getPackageInfo(menu.packageName, 0).versionName
        assertTrue(about.requireView().findViewById<TextView>(R.id.page_version)!!.text.contains("${menu.getString(R.string.app_version)}: $version"))
        menu.findViewById<View>(R.id.aboutbvn)!!.performClick()
        settle()
        assertEquals("https://www.tvchannel.example/over-zender-app/",
            shadowOf((shown() as PageFragment).requireView().findViewById<WebView>(R.id.page_content)!!).lastLoadedUrl)

        menu.findViewById<View>(R.id.mobilesettings)!!.performClick()
        settle()
        // The switch starts checked; clicking it writes false to the default shared preferences.
        // Reading with true as the fallback means a key that was never written also fails the
        // check.
        val switch = (shown() as PreferenceFragmentCompat).findPreference<TwoStatePreference>("stream_using_mobile")!!
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(PreferenceManager.getDefaultSharedPreferences(menu).getBoolean("stream_using_mobile", true))

        // Back finishes the menu and sets up_in as the entering animation.
        menu.onBackPressed()
        assertTrue(menu.isFinishing)
        assertEquals(R.anim.up_in, shadowOf(menu).pendingTransitionEnterAnimationResourceId)
    }
}

/** Home, from the launcher. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Test
    fun homeShowsTheSliderTodayAndGenreRowsAndOpensDetailLiveOrPlayer() {
        val main = startLicensed()
        // AppHost.homeIsFilled decides when every part of Home has loaded.
        assertTrue(runUntil { AppHost.homeIsFilled(main) })
        val first = json("web.url", "json/slider").getJSONArray("items").getJSONObject(0)
        assertEquals(first.getString("title"), main.text(R.id.home_program_title))
        assertTrue(main.text(R.id.home_program_date).isNotBlank())
        val rows = main.list(R.id.home_recyler_today_List)
        val genres = json("api.url", "genres?v=2").getJSONArray("genres")
        // One row for today plus one per served genre: three genres give four rows.
        assertTrue(runUntil { rows.adapter!!.itemCount == 1 + genres.length() })
        val titles = (0 until rows.adapter!!.itemCount).map { (rows.holder(it).itemView.findViewById<TextView>(R.id.homeList_day_title)!!).text.toString() }
        // Lowercasing both sides allows the row title to be styled with a different case than the
        // string resource.
        assertEquals(main.getString(R.string.watch_now).lowercase(), titles[0].lowercase())
        val today = rows.holder(0).itemView.findViewById<RecyclerView>(R.id.homeList_view_list)!!
        val items = today.adapter!!.field<List<GuideItem>>("mValues")
        // Every tile in the today row must offer catch-up in the client's zone.
        assertTrue(items.all { it.hasuitZendingGemist(ClientInformation.getInstance().getmClientInfo().timezone) })
        val live = items.indexOfFirst { it.isLive }
        // The live badge is only checked when the served day contains an airing on air now.
        if (live >= 0) assertEquals(View.VISIBLE, today.holder(live).itemView.findViewById<View>(R.id.layout_islive)!!.visibility)

        // The header only becomes clickable as a real target once its image has loaded.
        assertTrue(runUntil { main.findViewById<ImageView>(R.id.home_Header_Image)!!.drawable != null })
        main.findViewById<ImageView>(R.id.home_Header_Image)!!.performClick()
        main.shows(ProgramDetailFragment::class.java)
        main.onBackPressed()
        main.shows(HomeFragment::class.java)
        // The list is fetched again after back because the earlier views belonged to the destroyed
        // view hierarchy.
        val tiles = main.list(R.id.home_recyler_today_List).holder(0).itemView.findViewById<RecyclerView>(R.id.homeList_view_list)!!
        // The first tile that is not live is expected to open the catch-up player; a day without
        // one gives -1 and the click fails.
        val recorded = tiles.adapter!!.field<List<GuideItem>>("mValues").indexOfFirst { !it.isLive }
        tiles.click(recorded)
        val player = main.shows(UitzendinggemistPlayerFragment::class.java)
        // The player keeps the tapped item's productID as its asset id.
        assertEquals(tiles.adapter!!.field<List<GuideItem>>("mValues")[recorded].productID, player.field<String>("mAssetId"))
        main.onBackPressed()
        val again = main.shows(HomeFragment::class.java).let { main.list(R.id.home_recyler_today_List).holder(0) }
            .itemView.findViewById<RecyclerView>(R.id.homeList_view_list)!!
        val onAir = again.adapter!!.field<List<GuideItem>>("mValues").indexOfFirst { it.isLive }
        // A tile on air opens the live screen; a day without one skips this step.
        if (onAir >= 0) again.click(onAir).also { main.shows(LiveFragment::class.java) }

        // a slider with no items leaves the header empty and fills the rest
        server.field<Any>("broadcast").field<JsonObject>("slider").addProperty("count", 0)
        // The slider requests are counted first, so the wait below can tell when Home's new
        // request has been answered.
        val sliders = server.received("web.url").count { it.path == "/json/slider" }
        main.select(R.id.navigation_gids)
        main.select(R.id.navigation_home)
        val empty = main.shows(HomeFragment::class.java)
        main.list(R.id.home_recyler_today_List).filled()
        TagTestHost.awaitRequests("web.url", sliders + 1) { it.path == "/json/slider" }
        assertEquals("", empty.requireView().findViewById<TextView>(R.id.home_program_title)!!.text.toString())

        // the app left at once, before Home's requests have answered
        main.select(R.id.navigation_gids)
        val todays = server.received("api.url").count { it.path.endsWith("/60/0") }
        // Selecting without a settle, then running pending transactions, builds Home's view and
        // starts its requests without letting any replies be handled.
        main.bar().selectedItemId = R.id.navigation_home
        main.supportFragmentManager.executePendingTransactions()
        // The activity is destroyed while those requests are still open; the wait below lets them
        // reach the server and answer after the screen is gone.
        AppHost.main.pause().stop().destroy()
        TagTestHost.awaitRequests("api.url", todays + 1) { it.path.endsWith("/60/0") }
    }
}

/** Gids, from the launcher. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class GuideScreenTest {
    @Test
    fun guideHasStickyDaysAroundNowScrollsToLiveAndOpensLivePlayerOrDetail() {
        val main = startLicensed()
        main.select(R.id.navigation_gids)
        val guide = main.shows(GidsFragment::class.java)
        val list = main.list(R.id.list)
        list.filled()
        // The guide paints its root view with colorPrimary.
        assertEquals(main.getColor(R.color.colorPrimary), (guide.requireView().background as ColorDrawable).color)
        // The sticky day headers come from the first item decoration.
        assertTrue(list.getItemDecorationAt(0) is StickHeaderItemDecoration)
        val rows = guide.field<List<GuideItem>>("mGuides")
        // Rows start with a day header; headers carry no airing times, so the time checks below
        // skip them.
        assertTrue(rows[0].isHeader)
        val live = rows.indexOfFirst { it.isLive }
        val now = System.currentTimeMillis()
        // Converts a row's start from the server's date format into milliseconds for comparison
        // with the clock.
        val start = { i: Int -> DatesUtils.serverDateTimeToDate(rows[i].publishedStartTime).time }
        // The live row has started and has not yet ended, so it spans the current time.
        assertTrue(start(live) <= now && DatesUtils.serverDateTimeToDate(rows[live].publishedEndTime).time > now)
        assertTrue((0 until live).filter { !rows[it].isHeader }.all { start(it) < start(live) })
        // Airings after the live row all start later than now, so the list runs in time order
        // around the present.
        assertTrue((live + 1 until rows.size).filter { !rows[it].isHeader }.all { start(it) > now })
        // More than one header means the list spans several days.
        assertTrue(rows.count { it.isHeader } > 1)

        // Scrolling to the last row first makes sure the "now" action has a real distance to jump
        // back.
        list.scrollToPosition(rows.size - 1)
        settle()
        shadowOf(main).clickMenuItem(R.id.action_now)
        settle()
        val top = (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
        // The live row must land within the first three visible rows, which leaves room for a
        // header above it.
        assertTrue("live row $live near the top, $top first", live in top..top + 2)

        val tz = ClientInformation.getInstance().getmClientInfo().timezone
        // Walks back from the row before the live one to the nearest airing with catch-up; first
        // throws if none exists.
        val recorded = (live - 1 downTo 0).first { !rows[it].isHeader && rows[it].hasuitZendingGemist(tz) }
        list.click(recorded)
        main.shows(UitzendinggemistPlayerFragment::class.java)
        main.onBackPressed()
        // Back builds a new guide fragment, so its rows are read again before the live row is
        // tapped.
        main.list(R.id.list).click(main.shows(GidsFragment::class.java).field<List<GuideItem>>("mGuides").indexOfFirst { it.isLive })
        main.shows(LiveFragment::class.java)
        // Opening live from the guide also moves the bottom bar to the live tab.
        assertEquals(R.id.navigation_live, main.bar().selectedItemId)
        main.select(R.id.navigation_gids)
        main.list(R.id.list).filled()
        // The last airing without catch-up opens the programme detail instead of a player.
        main.list(R.id.list).click(main.shows(GidsFragment::class.java).field<List<GuideItem>>("mGuides")
            .indexOfLast { !it.isHeader && !it.hasuitZendingGemist(tz) })
        main.shows(ProgramDetailFragment::class.java)
    }
}

/** The programme detail, from the programmes grid. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class DetailScreenTest {
    @Test
    fun detailShowsTheProgrammeAndItsAiringsAndPlaysOneWithCatchUp() {
        val main = startLicensed()
        main.select(R.id.navigation_programmas)
        main.shows(ProgramFragment::class.java)
        val grid = main.list(R.id.list)
        grid.filled()
        grid.click(0)
        val detail = main.shows(ProgramDetailFragment::class.java)
        // The grid is unfiltered and in served order, so position 0 matches the first served
        // programme.
        val program = json("api.url", "programs/unique").getJSONArray("programs").getJSONObject(0)
        assertEquals(program.getString("title"), main.text(R.id.program_detail_title))
        assertTrue(main.text(R.id.program_detail_synopsis).isNotBlank())
        val airings = main.list(R.id.program_show_list)
        airings.filled()
        val items = airings.adapter!!.field<List<GuideItem>>("mValues")
        val tz = ClientInformation.getInstance().getmClientInfo().timezone
        // The airings must include both playable and unplayable ones for the icon check below to
        // mean anything.
        assertTrue(items.any { it.hasuitZendingGemist(tz) } && items.any { !it.hasuitZendingGemist(tz) })
        (items.indices + items.indices.reversed()).forEach {
            val row = airings.holder(it) as DetailProgramsRecyclerViewAdapter.ViewHolder
            assertEquals("airing $it, ${row.mItem.publishedStartTime}", row.mItem.hasuitZendingGemist(tz), row.mImagePlay.visibility == View.VISIBLE)
        }
        // the header keeps an image once the airings have named theirs
        val header = detail.requireView().findViewById<ImageView>(R.id.programHeaderimage)!!
        // The extra settle lets later image loads run, and the second check shows that they do not
        // clear the header.
        assertTrue(runUntil { header.drawable != null })
        settle()
        assertTrue(header.drawable != null)

        val playable = items.indexOfFirst { it.hasuitZendingGemist(tz) }
        airings.click(playable)
        val player = main.shows(UitzendinggemistPlayerFragment::class.java)
        assertEquals(items[playable].productID, player.field<String>("mAssetId"))
        // Once the player is shown, the detail is either being removed or no longer resumed.
        assertTrue(detail.isRemoving || !detail.isResumed)

        // back on the detail, destroyed in the background and built again: it shows the same programme
        main.onBackPressed()
        main.shows(ProgramDetailFragment::class.java)
        // The activity is rebuilt while the detail is on top, and the programme is expected to be
        // restored from saved state.
        val rebuilt = recreateMain()
        rebuilt.shows(ProgramDetailFragment::class.java)
        assertEquals(program.getString("title"), rebuilt.text(R.id.program_detail_title))
        // The airings are loaded again for the rebuilt detail.
        rebuilt.list(R.id.program_show_list).filled()
    }
}

/** Live, from its tab. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class LiveScreenTest {
    @Test
    fun liveShowsOnAirAndNextLoadsTheStreamAndRespectsTheMobileDataSetting() {
        val main = startLicensed()
        main.select(R.id.navigation_live)
        val live = main.shows(LiveFragment::class.java)
        // Reads the same guide window the screen shows, for the default zone; the first entry of
        // "past" is what the screen names as on air.
        val guide = json("api.url", "guideprogram/${TimeZone.getDefault().id}/0/0/1/2").getJSONObject("guideprogram")
        assertTrue(runUntil { main.text(R.id.live_title).isNotEmpty() })
        assertEquals(guide.getJSONArray("past").getJSONObject(0).getString("BasicDescription_Title"), main.text(R.id.live_title))
        assertTrue(main.text(R.id.live_synopsis).isNotBlank())
        val next = main.list(R.id.live_recycler)
        // The "next" list shows every served "future" entry.
        assertTrue(runUntil { next.adapter!!.itemCount == guide.getJSONArray("future").length() })
        // _player stays null until the screen has built it, hence the safe call inside the wait.
        assertTrue(runUntil { live._player?.npoSourceConfig != null })
        assertTrue(live._player.npoSourceConfig!!.streamUrl.contains("LI_BVN_4589107"))
        @Suppress("DEPRECATION") assertTrue(live._playerView.getPlayerViewInstance().player != null)
        // Starting the stream also made a token request whose path ends in the same stream id.
        assertTrue(server.received("web.url").any { it.path == "/json/jwt/LI_BVN_4589107" })
        // back from the background, the stream plays again
        AppHost.main.pause().stop()
        assertNull(live._player.npoSourceConfig)
        AppHost.main.restart().start().resume()
        assertTrue(runUntil { live._player.npoSourceConfig?.streamUrl?.contains("LI_BVN_4589107") == true })

        // Tapping an upcoming airing opens its detail.
        next.click(0)
        main.shows(ProgramDetailFragment::class.java)

        // commit writes synchronously, so the setting is stored before Live is built again.
        PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("stream_using_mobile", false).commit()
        // The active network becomes a connected mobile one, which together with the setting
        // blocks streaming.
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED))
        // Leaving the tab and coming back builds a new live fragment that reads the setting and
        // the network afresh.
        main.select(R.id.navigation_gids)
        main.select(R.id.navigation_live)
        val blocked = main.shows(LiveFragment::class.java)
        // The latest dialog tells the user that playback over mobile data is switched off.
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals(main.getString(R.string.settings_playback_via_mobile_switched_off),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // The player is still built, but it is given no source.
        assertTrue(runUntil { blocked._player != null })
        settle()
        assertNull(blocked._player.npoSourceConfig)
        // The media session stays alive while the screen exists, and destroying the activity
        // releases it.
        assertFalse(blocked.videoWrapper.sessionReleased())
        AppHost.main.pause().stop().destroy()
        assertTrue(blocked.videoWrapper.sessionReleased())
    }
}

/** Gemist and its player, from the tab. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class CatchUpScreenTest {
    @Test
    fun catchUpListsDaysAndItsPlayerLoadsTheAiringAndSwitchesInPlace() {
        val main = startLicensed()
        main.select(R.id.navigation_gemist)
        main.shows(UitZendingGemistFragment::class.java)
        val days = main.list(R.id.list)
        days.filled()
        // More than one day is listed.
        assertTrue(days.adapter!!.itemCount > 1)
        val firstDay = days.holder(0).itemView
        assertTrue(firstDay.findViewById<TextView>(R.id.uizendinggemist_day_title)!!.text.isNotBlank())
        val tiles = firstDay.findViewById<RecyclerView>(R.id.uitzendinggemist_view_list)!!
        tiles.filled()
        // The tiles' adapter keeps its items in mGuides, unlike the other lists, which use
        // mValues.
        val item = tiles.adapter!!.field<List<GuideItem>>("mGuides")[0]
        tiles.click(0)

        val player = main.shows(UitzendinggemistPlayerFragment::class.java)
        assertTrue(runUntil { player._player?.npoSourceConfig != null })
        // The stream URL carries the chosen airing's productID.
        assertTrue(player._player.npoSourceConfig!!.streamUrl.contains(item.productID))
        assertEquals(item.basicDescriptionTitle, main.text(R.id.uitzendinggemist_title))
        assertTrue(main.text(R.id.uitzendinggemist_synopsis).isNotBlank())
        val others = main.list(R.id.uitzendinggemist_player_recycler)
        others.filled()
        val airings = others.adapter!!.field<List<GuideItem>>("mValues")
        // The first airing with a different productID is picked so that the stream change can be
        // seen; -1 would make the click fail.
        val other = airings.indexOfFirst { it.productID != item.productID }
        others.click(other)
        assertTrue(runUntil { player._player.npoSourceConfig?.streamUrl?.contains(airings[other].productID) == true })
        // The same fragment stays shown: the new airing plays in place rather than in a new player
        // screen.
        assertEquals(player, main.content())

        // destroyed in the background and built again: the player plays the airing chosen last, the old session is released
        val rebuilt = recreateMain()
        // Rebuilding destroys the old player, whose media session is released.
        assertTrue(player.videoWrapper.sessionReleased())
        val again = rebuilt.shows(UitzendinggemistPlayerFragment::class.java)
        // The rebuilt player restores the airing chosen last, not the one it was opened with.
        assertEquals(airings[other].basicDescriptionTitle, rebuilt.text(R.id.uitzendinggemist_title))
        assertTrue(runUntil { again._player?.npoSourceConfig?.streamUrl?.contains(airings[other].productID) == true })

        // an airing tapped before the player's first token has answered
        rebuilt.select(R.id.navigation_home)
        rebuilt.select(R.id.navigation_gemist)
        val list = rebuilt.list(R.id.list).also { it.filled() }.holder(0).itemView.findViewById<RecyclerView>(R.id.uitzendinggemist_view_list)!!
        list.filled()
        // Clicking without a settle and then running the pending transactions attaches the new
        // player before it has built its _player, which the null check confirms.
        list.holder(0).itemView.performClick()
        rebuilt.supportFragmentManager.executePendingTransactions()
        val fresh = rebuilt.content() as UitzendinggemistPlayerFragment
        assertNull(fresh._player)
        val tapped = list.adapter!!.field<List<GuideItem>>("mGuides")[0]
        // onClick is called with the tapped airing while the player's first token is still
        // pending; the wait shows that this airing is the one that ends up playing.
        fresh.onClick(tapped, 0)
        assertTrue(runUntil { fresh._player?.npoSourceConfig?.streamUrl?.contains(tapped.productID) == true })
    }
}

/** The screens' page views, as they reach the Govolte endpoint. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class PageViewsTest {
    @Test
    fun eachScreenReportsItsPageViewWithItsChapters() {
        val main = startLicensed()
        main.shows(HomeFragment::class.java)
        // Gids, Live and Programmas are visited in turn, each expected to send one page view.
        for (tab in listOf(R.id.navigation_gids, R.id.navigation_live, R.id.navigation_programmas)) main.select(tab)
        main.list(R.id.list).also { it.filled() }.click(0)
        val program = main.shows(ProgramDetailFragment::class.java).let { main.text(R.id.program_detail_title) }
        main.select(R.id.navigation_gemist)
        main.list(R.id.list).also { it.filled() }.holder(0).itemView.findViewById<RecyclerView>(R.id.uitzendinggemist_view_list)!!.click(0)
        // The airing the player holds supplies the episode and programme titles that its page view
        // is expected to carry.
        val airing = main.shows(UitzendinggemistPlayerFragment::class.java).field<GuideItem>("mprogram")
        shadowOf(main).clickMenuItem(android.R.id.home)
        val menu = Robolectric.buildActivity(MenuActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // Each menu entry is opened once, each expected to report a page view.
        for (entry in listOf(R.id.aboutapp, R.id.aboutbvn, R.id.mobilesettings)) {
            menu.findViewById<View>(entry)!!.performClick()
            settle()
        }

        // Drops null, empty and the literal text "null", which is what org.json's optString
        // returns for a JSON null; path("index", "", "home") gives "index/home".
        fun path(vararg parts: String?) = parts.filter { !it.isNullOrEmpty() && it != "null" }.joinToString("/")
        // Ten page views are expected: four tabs, the programme detail, the catch-up list, the
        // player and three menu pages.
        val expected = listOf(path("index", "home"), path("index", "gids"), path("index", "live"), path("index", "programmas"),
            path("index", "programmas", "programmas details", program), path("index", "gemist"),
            path("programmas", "gemist", airing.episodeTitle, airing.basicDescriptionTitle),
            path("over deze app", "instellingen"), path("over BVN", "instellingen"), path("mobiel", "instellingen"))
        // Waits for as many requests containing "contentView" as are expected, then rebuilds each
        // one's path from its pageName and chapters one to three.
        val views = TagTestHost.awaitRequests("govolte.url", expected.size) { "contentView" in it.body }.map {
            val topspin = JSONObject(it.body).getJSONObject("parameters").getJSONObject("topspin")
            val chapters = topspin.getJSONObject("chapters")
            path(topspin.getString("pageName"), *(1..3).map { n -> chapters.optString("chapter$n") }.toTypedArray())
        }
        // Sorting both lists ignores the order in which the views arrived, while duplicates and
        // missing views still fail.
        assertEquals(expected.sorted(), views.sorted())
    }
}

/** The start's token request, answered by the host's Play services stand-in. */
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@RunWith(RobolectricTestRunner::class)
class FirebaseTokenTest {
    @Test
    fun startEndsWithTheTokenMadeForItsRequest() {
        val main = AppHost.startApp()
        // The token is filled in asynchronously after the start, and it must equal the last token
        // AppHost issued, so an older token left over from an earlier request fails the check.
        assertTrue(runUntil { main.firebaseToken.isNotEmpty() })
        assertEquals(AppHost.tokens.last(), main.firebaseToken)
    }
}

/*
 * Tests app rules under Robolectric with a plain Application. A GuideItem's catch-up availability
 * comes from its four rights fields and a time zone ID. DatesUtils formats server date strings and
 * checks whether now falls between two of them. GidsFragment chooses between relative and full day
 * headers, and the programme filter ignores case and trimmed spaces. Dates are built from the
 * current clock, so the checks follow the day they run.
 */
package tv.bvn.app

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import tv.bvn.app.adapters.ProgramRecyclerViewAdapter
import tv.bvn.app.fragments.GidsFragment
import tv.bvn.app.models.GuideItem
import tv.bvn.app.models.Program
import tv.bvn.app.utils.DatesUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The rules the screens rest on: catch-up rights by time zone, the dates they show, the programme search. */
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Formats an instant as yyyy-MM-dd HH:mm:ss in the default time zone, the string form the
     * DatesUtils methods take.
     */
    private fun server(millis: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(millis))
    private val hour = 3_600_000L

    /**
     * Takes exactly four strings, in the order mpegBroad, mpegSmall, winBroad, winSmall; fewer
     * throw an index error.
     */
    private fun rights(vararg fields: String) = GuideItem().apply {
        mpegBroad = fields[0]; mpegSmall = fields[1]; winBroad = fields[2]; winSmall = fields[3]
    }

    @Test
    fun catchUpIsOpenByRightsAndTheDeviceTimeZone() {
        val dutchOnly = rights("nl", "nl", "nl", "nl")
        assertTrue(dutchOnly.hasuitZendingGemist("Europe/Amsterdam"))
        assertFalse(dutchOnly.hasuitZendingGemist("America/Paramaribo"))
        // With only the middle two fields set, to nl and world, a Paramaribo time zone gets
        // catch-up, which all-nl rights refuse.
        assertTrue(rights("", "nl", "world", "").hasuitZendingGemist("America/Paramaribo"))
        assertFalse(rights("", "", "", "").hasuitZendingGemist("Europe/Amsterdam"))
        assertFalse(GuideItem().hasuitZendingGemist("Europe/Amsterdam")) // no rights in the reply at all
    }

    @Test
    fun datesShownLiveFlagAndDayLabels() {
        val now = System.currentTimeMillis()
        // Now lies between an hour ago and an hour ahead, so this passes; a window from two hours
        // ago to one hour ago excludes now.
        assertTrue(DatesUtils.compareTimeBetweenDates(server(now - hour), server(now + hour)))
        assertFalse(DatesUtils.compareTimeBetweenDates(server(now - 2 * hour), server(now - hour)))
        assertEquals("14:30", DatesUtils.serverDateTimeToTimeString("2020-01-05 14:30:00"))
        // The literal text null yields an empty string, not an exception.
        assertEquals("", DatesUtils.serverDateTimeToTimeString("null"))

        // the guide's day headers: relative up to three days ahead and a day back, the full date beyond
        val guide = GidsFragment()
        val yesterday = server(now - 24 * hour)
        // A day back is still within the relative range, so the header equals DatesUtils' relative
        // form.
        assertEquals(DatesUtils.serverDateTimeRelativeDateWithoutTimeString(yesterday, context), guide.formatDateTime(yesterday, context))
        val nextWeek = server(now + 7 * 24 * hour)
        // Seven days ahead is beyond the relative range, so the header is the complete date.
        assertEquals(DatesUtils.serverDateTimeCompleteDateWithoutTimeString(nextWeek), guide.formatDateTime(nextWeek, context))
    }

    @Test
    fun programmeSearchIgnoresCaseAndTheQuerysSpaces() {
        val programs = listOf("Late news", "Nieuwsuur", "Sport").map { title -> Program().apply { this.title = title } }
        val adapter = ProgramRecyclerViewAdapter(programs.toMutableList(), null)
        // Filtering runs off the calling thread and publishes later, so runUntil idles the main
        // looper until only Late news is left, matching NEWS once trimmed and compared without
        // case.
        adapter.filter.filter(" NEWS ")
        assertTrue(AppHost.runUntil { adapter.itemCount == 1 })
    }
}

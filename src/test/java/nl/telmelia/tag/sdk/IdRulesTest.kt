/*
 * Tests the tag SDK's id rules through page views whose events are read back by page name. The
 * party id lasts across builds. A session renews after thirty idle minutes. The DAM id is
 * submitted at most once a day and never when disabled. Instead of waiting, the tests rewrite the
 * stored session time and last submit time through an IdRepositoryImpl on the same data store the
 * tag uses.
 */
package nl.telmelia.tag.sdk

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import nl.telmelia.tag.sdk.TagTestHost.awaitRequests
import nl.telmelia.tag.sdk.TagTestHost.buildTag
import nl.telmelia.tag.sdk.TagTestHost.govolteEvents
import nl.telmelia.tag.sdk.TagTestHost.server
import nl.telmelia.tag.sdk.internal.data.getDataStore
import nl.telmelia.tag.sdk.internal.data.id.IdRepositoryImpl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The tag SDK alone, without the app, whose start builds a tag of its own
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class IdRulesTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the repository opens the data store only when a test first rewrites a time.
     */
    private val ids by lazy { IdRepositoryImpl(getDataStore(context), Moshi.Builder().build()) }
    /**
     * One minute in milliseconds.
     */
    private val minute = 60_000L

    private fun NpoTag.pageView(name: String) = pageTrackerBuilder().withPageName(name).build().pageView()

    @Test
    fun partyIdStaysAcrossBuilds() {
        // Building a second tag must read back the party id the first one stored.
        val first = buildTag(context).partyId
        val tag = buildTag(context)
        tag.pageView("party-page")

        assertEquals(first, tag.partyId)
        assertEquals(first, govolteEvents("party-page", 1).single().getString("party_id"))
    }

    @Test
    fun sessionIsRenewedAfterThirtyIdleMinutes() {
        val tag = buildTag(context)
        tag.pageView("session-1")
        val session = govolteEvents("session-1", 1).single().getString("session_id")

        // 29 minutes is under the 30 minute limit, so the session is kept; 31 minutes renews it.
        idleSessionFor(29 * minute)
        tag.pageView("session-2")
        assertEquals(session, govolteEvents("session-2", 1).single().getString("session_id"))

        idleSessionFor(31 * minute)
        tag.pageView("session-3")
        val renewed = govolteEvents("session-3", 1).single()
        assertNotEquals(session, renewed.getString("session_id"))
        assertTrue(renewed.getBoolean("is_new_session"))
    }

    @Test
    fun damIdIsSubmittedAtMostOncePerDay() {
        val tag = buildTag(context)
        val before = server.received("nmo.dam.url").size
        // 25 hours ago is more than a day, so the next page view makes a submit due.
        lastDamSubmit(25 * 60 * minute)
        tag.pageView("dam-1")
        tag.pageView("dam-2")
        // Waiting for the second page view's event makes sure both views are handled before the
        // submits are counted.
        govolteEvents("dam-2", 1)
        val damId = govolteEvents("dam-1", 1).single().getJSONObject("parameters").getJSONObject("topspin").getString("nmoid")

        // Waits for at least one new request and drops the older ones; exactly one submit must
        // follow the two page views.
        val submitted = awaitRequests("nmo.dam.url", before + 1) { true }.drop(before)
        assertEquals(1, submitted.size)
        assertEquals("/?cs_fpid=$damId&vendor=at", submitted.single().path)

        // 23 hours ago is under a day, so the third page view must not submit again.
        lastDamSubmit(23 * 60 * minute)
        tag.pageView("dam-3")
        govolteEvents("dam-3", 1)
        assertEquals(before + 1, server.received("nmo.dam.url").size)
    }

    @Test
    fun disabledDamSubmitsNothingAndSendsNoDamId() {
        val tag = buildTag(context, disabledNmoDam = true)
        val before = server.received("nmo.dam.url").size
        lastDamSubmit(25 * 60 * minute)
        tag.pageView("no-dam")

        val topspin = govolteEvents("no-dam", 1).single().getJSONObject("parameters").getJSONObject("topspin")
        // With DAM disabled, the event carries no nmoid and no submit request is sent.
        assertFalse(topspin.has("nmoid"))
        assertEquals(before, server.received("nmo.dam.url").size)
    }

    /**
     * Backdates the stored session's last use; the !! needs a session that an earlier page view
     * stored.
     */
    private fun idleSessionFor(millis: Long) = runBlocking {
        val stored = ids.sessionIdFlow().first()!!
        ids.saveSessionId(stored.copy(timeOfLastUse = System.currentTimeMillis() - millis))
    }

    /**
     * Stores a last submit time that lies millisAgo in the past.
     */
    private fun lastDamSubmit(millisAgo: Long) = runBlocking { ids.saveDamIdSubmitTime(System.currentTimeMillis() - millisAgo) }
}

/*
 * Tests the library's stream link call, which turns a JWT into a source config, against the test
 * host's server. Assets named in each token decide what the server answers. One test checks the
 * fields of a successful config against the raw answer kept in its metadata. Another maps each
 * error answer to its exception class and code. The last feeds StreamLinkErrorResponseMapper an
 * error body that cannot be read. The host is started before every test.
 */
package nl.telmelia.player.library

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import java.io.IOException
import nl.telmelia.player.library.PlayerTestHost.LIVE
import nl.telmelia.player.library.PlayerTestHost.await
import nl.telmelia.player.library.PlayerTestHost.jwt
import nl.telmelia.player.library.data.components.net.ApiModule
import nl.telmelia.player.library.data.streamLink.mapper.StreamLinkErrorResponseMapper
import nl.telmelia.player.library.domain.common.enums.NPOSourceType
import nl.telmelia.player.library.domain.common.model.JWTString
import nl.telmelia.player.library.domain.exception.NPOPlayerException
import nl.telmelia.player.library.domain.exception.NPOPlayerException.StreamLinkException
import nl.telmelia.player.library.domain.extensions.TResult
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import okio.BufferedSource
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Response

@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class StreamLinkTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun start() = PlayerTestHost.start(context)

    /**
     * Runs the call and returns what it threw; the !! fails the test if the call succeeded.
     */
    private fun failure(asset: String): Throwable =
        runCatching { await { NPOPlayerLibrary.StreamLink.getNPOSourceConfig(JWTString(jwt(asset))) } }.exceptionOrNull()!!

    @Test
    fun jwtBecomesSourceConfig() {
        val token = jwt(LIVE)
        val config = await { NPOPlayerLibrary.StreamLink.getNPOSourceConfig(JWTString(token)) }
        // The config keeps the raw stream link answer as JSON in its metadata, so the test
        // compares each field with the value it came from.
        val raw = JSONObject(config.metadata!!["streamLinkAsJsonString"]!!)

        assertEquals(raw.getJSONObject("stream").getString("streamURL"), config.streamUrl)
        // A URL ending in .mpd fits the Dash source type checked next.
        assertTrue(config.streamUrl.endsWith("/streams/$LIVE.mpd"))
        assertEquals(NPOSourceType.Dash, config.sourceType)
        assertEquals(raw.getJSONObject("stream").getString("drmToken"), config.drmToken)
        assertEquals(raw.getJSONObject("stream").getLong("drmExpirationInSeconds"), config.drmExpirationInSeconds)
        assertEquals(true, config.isLiveStream)
        assertEquals(listOf("Nederlands" to "nl"), config.subtitles.map { it.label to it.iso })
        assertEquals(LIVE, config.uniqueId)
        assertEquals(token, config.metadata!!["jwt"])
        assertEquals("prod", config.metadata!!["env"])
    }

    @Test
    fun errorAnswersBecomeTheirExceptions() {
        val expected = mapOf(
            "ERR_GEO_451" to StreamLinkException.IPRestrictionException::class,
            "ERR_AGE_450" to StreamLinkException.AgeRestrictionException::class,
            "ERR_SOON_412" to StreamLinkException.WillComeAvailableSoonException::class,
            "ERR_GONE_410" to StreamLinkException.NoLongerAvailableException::class,
            "ERR_UNKNOWN_404" to StreamLinkException.ContentNotFoundException::class,
            "ERR_PLUS_402" to StreamLinkException.PlusAccountNeededException::class,
            "ERR_PLAYER_415" to StreamLinkException.NotAvailableInThisPlayerException::class,
            "ERR_GENERAL_503" to StreamLinkException.GeneralException::class,
        )
        // Each asset's last three characters give the expected code, for example "ERR_GEO_451"
        // gives 451, and its exception must carry a message.
        for ((asset, type) in expected) {
            val e = failure(asset) as NPOPlayerException
            assertEquals(asset, type, e::class)
            assertEquals(asset, asset.takeLast(3).toInt(), e.errorCode)
            assertTrue(asset, !e.message.isNullOrEmpty())
        }
        // A body in neither error shape (HTML): the HTTP status decides, without a message.
        val html = failure("ERR_UNREADABLE_500") as StreamLinkException.GeneralException
        assertEquals(500, html.errorCode)
        assertNull(html.message)
        // A body cut off halfway fails the call itself, before any error body is mapped.
        val cut = failure("ERR_TRUNCATED_500")
        assertTrue(cut is NPOPlayerException.UnknownPlayerLoadingException && cut.cause is IOException)
    }

    @Test
    fun unreadableErrorBodyGivesParsingException() {
        // A body whose source throws, so any attempt to read it fails with an IOException.
        val unreadable = object : ResponseBody() {
            override fun contentType() = null
            override fun contentLength() = -1L
            override fun source(): BufferedSource = throw IOException("connection reset")
        }
        // Retrofit's Response.error accepts only a raw response that is not successful, hence the
        // 500 status.
        val raw = okhttp3.Response.Builder().code(500).message("Server Error").protocol(Protocol.HTTP_1_1)
            .request(Request.Builder().url("http://localhost/stream-link").build()).build()

        // Uses the same Moshi instance as ApiModule, so the mapper parses as it does in the
        // library.
        val result = StreamLinkErrorResponseMapper(ApiModule.moshi).mapErrorBody(Response.error<Any>(unreadable, raw))

        // The read failure is not rethrown; it comes back as a Failure holding a parsing exception
        // that wraps the IOException.
        val e = (result as TResult.Failure).exception as NPOPlayerException.StreamLinkErrorParsingException
        assertEquals(NPOPlayerException.STREAM_LINK_ERROR_PARSING_CODE, e.errorCode)
        assertTrue(e.cause is IOException)
    }
}

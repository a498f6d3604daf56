/*
 * Checks the builder's refusals under Robolectric. A blank brand, an empty platform, and any build
 * while an instance exists each throw NpoTagException with a fixed message. allowNewBuild clears
 * the created flag first, and buildTag then makes the instance that the last build collides with.
 */
package nl.telmelia.tag.sdk

import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import nl.telmelia.tag.sdk.TagTestHost.allowNewBuild
import nl.telmelia.tag.sdk.TagTestHost.buildTag
import nl.telmelia.tag.sdk.govolteplugin.GovoltePlugin
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The tag SDK alone, without the app, whose start builds a tag of its own
@Config(application = Application::class)
@RunWith(RobolectricTestRunner::class)
class NpoTagBuilderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    /**
     * Minimal builder chain with one Govolte plugin; only brand and platform vary, so each refusal
     * changes just one input.
     */
    private fun build(brand: String, platform: String) = NpoTag.builder().withContext(context).withBrand(brand, 0)
        .withPlatform(platform, "3.0.13").withPluginsFactory { setOf(GovoltePlugin(it, "http://localhost/")) }.build()

    @Test
    fun refusesBlankBrandOrPlatformAndASecondBuild() {
        // Clears the created flag left by any earlier build in this process, so the first two
        // refusals can only be about brand and platform.
        allowNewBuild()
        // A brand of one space counts as blank and is refused.
        assertEquals("Brand should not be null or empty", assertThrows(NpoTagException::class.java) { build(" ", "app") }.message)
        assertEquals("Platform should not be null or empty", assertThrows(NpoTagException::class.java) { build("tv.bvn.app", "") }.message)

        // buildTag resets the flag and builds a valid tag, so the valid build below can only fail
        // because an instance already exists.
        buildTag(context)
        assertEquals("NpoTag instance already created",
            assertThrows(NpoTagException::class.java) { build("tv.bvn.app", "app") }.message)
    }
}

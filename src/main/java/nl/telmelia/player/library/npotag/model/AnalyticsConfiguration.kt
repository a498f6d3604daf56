/*
 * Describes where analytics gets its tag from: Provided passes in a ready NpoTag, while Standalone
 * holds brand, platform and environment settings instead.
 */
package nl.telmelia.player.library.npotag.model

import nl.telmelia.player.library.domain.analytics.model.AnalyticsEnvironment
import nl.telmelia.player.library.domain.analytics.model.AnalyticsPlatform
import nl.telmelia.tag.sdk.NpoTag

sealed class AnalyticsConfiguration {
   class Provided(val npoTag: NpoTag) : AnalyticsConfiguration()

   /**
    * withDebug defaults to false and environment to null, and AnalyticsEnvironmentMapper turns a
    * null environment into a null EnvironmentType.
    */
   data class Standalone(
      val brand: String,
      val brandId: Int,
      val platformVersion: String,
      val platform: AnalyticsPlatform,
      val withDebug: Boolean = false,
      val environment: AnalyticsEnvironment? = null
   ) : AnalyticsConfiguration()
}

/*
 * Converts the player's analytics environment into the tag SDK's EnvironmentType, mapping DEV,
 * PREPROD and PROD one to one.
 */
package nl.telmelia.player.library.npotag.mapper

import nl.telmelia.player.library.domain.analytics.model.AnalyticsEnvironment
import nl.telmelia.tag.sdk.model.EnvironmentType

internal object AnalyticsEnvironmentMapper {
   /**
    * A null input gives null.
    */
   fun map(environment: AnalyticsEnvironment?): EnvironmentType? =
      when (environment) {
         AnalyticsEnvironment.DEV -> EnvironmentType.DEV
         AnalyticsEnvironment.PREPROD -> EnvironmentType.PREPROD
         AnalyticsEnvironment.PROD -> EnvironmentType.PROD
         else -> null
      }
}

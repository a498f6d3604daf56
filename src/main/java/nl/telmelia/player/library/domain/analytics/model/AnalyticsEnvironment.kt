/*
 * Lists the analytics deployment stages: development, preproduction and production.
 */
package nl.telmelia.player.library.domain.analytics.model

enum class AnalyticsEnvironment {
    DEV,
    PREPROD,
    PROD,
}

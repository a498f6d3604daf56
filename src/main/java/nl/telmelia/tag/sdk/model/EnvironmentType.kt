/*
 * Three environment choices, with no generated Moshi adapter requested.
 */
package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class EnvironmentType {
    DEV,
    PREPROD,
    PROD,
}

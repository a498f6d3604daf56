/*
 * Holds height, width, orientation and pixel ratio for JSON mapping, with every field optional.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Defaults of null let a reader omit any key.
 */
@JsonClass(generateAdapter = true)
data class ScreenParameters(
    @param:Json(name = "height") val height: Int? = null,
    @param:Json(name = "orientation") val orientation: String? = null,
    @param:Json(name = "pixelRatio") val pixelRatio: Float? = null,
    @param:Json(name = "width") val width: Int? = null,
)

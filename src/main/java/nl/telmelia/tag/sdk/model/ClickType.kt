/*
 * Closed set of click kinds; Other carries a custom name for any kind not listed.
 */
package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonClass

sealed class ClickType {

    /**
     * Variants without data are plain classes, so two separate instances are never equal.
     */
    @JsonClass(generateAdapter = true)
    class Navigation : ClickType()

    @JsonClass(generateAdapter = true)
    class Action : ClickType()

    @JsonClass(generateAdapter = true)
    class Download : ClickType()

    @JsonClass(generateAdapter = true)
    class Exit : ClickType()

    @JsonClass(generateAdapter = true)
    data class Other(val name: String) : ClickType()
}

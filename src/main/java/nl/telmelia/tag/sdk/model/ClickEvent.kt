/*
 * A named click of one ClickType, with up to three optional chapter labels.
 */
package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClickEvent(
    val name: String,
    val type: ClickType,
    val chapter1: String? = null,
    val chapter2: String? = null,
    val chapter3: String? = null,
)

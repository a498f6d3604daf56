package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonClass

/**
 * Enum containing the possible screen orientation types.
 */
@JsonClass(generateAdapter = false)
enum class ScreenOrientation {
    /**
     * Constants are serialized by name, so renaming one changes the JSON value.
     */
    LANDSCAPE,
    PORTRAIT;
}

/*
 * Converts PlatformContext to and from a JSON object with Moshi. fromJson walks the object's keys
 * and matches each against options. It decodes each value with the delegate adapter for its type
 * and keeps it in a nullable local. It builds PlatformContext only after the whole object is read,
 * so keys may arrive in any order. Both Int fields share intAdapter and both String fields share
 * stringAdapter, and all six fields are required and non-null when reading and writing.
 */
package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class PlatformContextJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlatformContext>() {
    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson rely on it; reordering this list without the branches would store values in the
     * wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "screenHeightPx", "screenWidthPx", "screenPixelRatio", "screenOrientation", "userAgent",
            "sdkVersion",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "screenHeightPx")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "screenPixelRatio")

    private val screenOrientationAdapter: JsonAdapter<ScreenOrientation> =
        moshi.adapter(ScreenOrientation::class.java, emptySet(), "screenOrientation")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userAgent")

    /**
     * Capacity 37 is the exact length of the result: 21 characters for the prefix, 15 for
     * PlatformContext and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(37) {
            append("GeneratedJsonAdapter(").append("PlatformContext").append(')')
        }

    override fun fromJson(reader: JsonReader): PlatformContext {
        var screenHeightPx: Int? = null
        var screenWidthPx: Int? = null
        var screenPixelRatio: Float? = null
        var screenOrientation: ScreenOrientation? = null
        var userAgent: String? = null
        var sdkVersion: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a key not in options without consuming it, so both the key
            // and its value are skipped; for example, an extra "locale" entry is ignored rather
            // than failing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required field fails here at once, while a duplicate
                // key simply overwrites the earlier value.
                0 ->
                    screenHeightPx = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "screenHeightPx", "screenHeightPx", reader
                    )

                1 ->
                    screenWidthPx = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "screenWidthPx", "screenWidthPx", reader
                    )

                2 ->
                    screenPixelRatio = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "screenPixelRatio", "screenPixelRatio", reader
                    )

                3 ->
                    screenOrientation = screenOrientationAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "screenOrientation", "screenOrientation", reader
                    )

                4 ->
                    userAgent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "userAgent", "userAgent", reader
                    )

                5 ->
                    sdkVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sdkVersion", "sdkVersion", reader
                    )

                else -> Unit
            }
        }
        reader.endObject()
        // A local still null means its key never appeared, so construction fails on the first
        // missing field in this order, naming that property.
        return PlatformContext(
            screenHeightPx =
                screenHeightPx ?: throw Util.missingProperty(
                    "screenHeightPx", "screenHeightPx", reader
                ),
            screenWidthPx =
                screenWidthPx ?: throw Util.missingProperty(
                    "screenWidthPx", "screenWidthPx", reader
                ),
            screenPixelRatio =
                screenPixelRatio ?: throw Util.missingProperty(
                    "screenPixelRatio", "screenPixelRatio", reader
                ),
            screenOrientation =
                screenOrientation ?: throw Util.missingProperty(
                    "screenOrientation", "screenOrientation", reader
                ),
            userAgent = userAgent ?: throw Util.missingProperty("userAgent", "userAgent", reader),
            sdkVersion = sdkVersion ?: throw Util.missingProperty("sdkVersion", "sdkVersion", reader),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: PlatformContext?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        // Keys are written in constructor order, regardless of the order they had when read.
        writer.beginObject()
        writer.name("screenHeightPx")
        intAdapter.toJson(writer, value_.screenHeightPx)
        writer.name("screenWidthPx")
        intAdapter.toJson(writer, value_.screenWidthPx)
        writer.name("screenPixelRatio")
        floatAdapter.toJson(writer, value_.screenPixelRatio)
        writer.name("screenOrientation")
        screenOrientationAdapter.toJson(writer, value_.screenOrientation)
        writer.name("userAgent")
        stringAdapter.toJson(writer, value_.userAgent)
        writer.name("sdkVersion")
        stringAdapter.toJson(writer, value_.sdkVersion)
        writer.endObject()
    }
}

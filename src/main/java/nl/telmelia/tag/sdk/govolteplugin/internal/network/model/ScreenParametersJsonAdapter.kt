/*
 * Reads and writes ScreenParameters as a JSON object with four optional keys through Moshi. Keys
 * are matched by their index in options, and each read clears a bit in a mask. The mask then picks
 * the plain constructor or a cached reflective one that applies defaults. toJson writes the four
 * keys in a fixed order.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScreenParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScreenParameters>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "height",
            "orientation",
            "pixelRatio",
            "width",
        )

    /**
     * Serves both height and width.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "height",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "orientation",
        )

    private val nullableFloatAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "pixelRatio",
        )

    /**
     * Cached after the first read that lacks a key; concurrent first reads may each look it up.
     */
    @Volatile
    private var constructorRef: Constructor<ScreenParameters>? = null

    /**
     * 38 = 21 prefix characters + 16 for the name + 1 parenthesis.
     */
    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("ScreenParameters").append(')')
        }

    override fun fromJson(reader: JsonReader): ScreenParameters {
        reader.beginObject()
        var height: Int? = null
        var orientation: String? = null
        var pixelRatio: Float? = null
        var width: Int? = null
        // Bits 1, 2, 4 and 8 track height, orientation, pixelRatio and width. A bit left set marks
        // a key absent from the input, while an explicit null clears the bit and passes null.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    height = nullableIntAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    orientation = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    pixelRatio = nullableFloatAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    width = nullableIntAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the low four bits cleared, meaning all four keys were present.
        if (mask == -16) {
            @Suppress("UNCHECKED_CAST")
            return ScreenParameters(
                height = height,
                orientation = orientation,
                pixelRatio = pixelRatio,
                width = width,
            )
        } else {
            // The extra int is the mask and the last parameter is the marker; each set bit makes
            // Kotlin use that parameter's default. Example: input {"width":1080} gives mask -1 and
            // not 8 = -9, with low bits 0111, so height, orientation and pixelRatio take their
            // defaults of null.
            val localConstructor: Constructor<ScreenParameters> =
                this.constructorRef ?: ScreenParameters::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.java,
                    Float::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                height,
                orientation,
                pixelRatio,
                width,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: ScreenParameters?,
    ) {
        // Top-level null is rejected; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("height")
        nullableIntAdapter.toJson(writer, value.height)

        writer.name("orientation")
        nullableStringAdapter.toJson(writer, value.orientation)

        writer.name("pixelRatio")
        nullableFloatAdapter.toJson(writer, value.pixelRatio)

        writer.name("width")
        nullableIntAdapter.toJson(writer, value.width)

        writer.endObject()
    }
}

/*
 * Reads and writes RecommendationParameters as a JSON object with six optional keys through Moshi.
 * fromJson matches each key by its index in options, reads the value with one of three delegate
 * adapters and clears that key's bit in a mask. The mask then picks either the plain constructor
 * or a reflective call that applies Kotlin defaults for absent keys, and that reflective
 * constructor is cached in constructorRef. toJson writes all six keys in a fixed order.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RecommendationParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendationParameters>() {
    /**
     * selectName returns a key's index in this list, so this order must match the branch numbers
     * in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "destinations",
            "panel",
            "panel_format",
            "position",
            "offerId",
            "query",
        )

    private val nullableListOfDestinationsParametersAdapter: JsonAdapter<List<DestinationsParameters>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                DestinationsParameters::class.java,
            ),
            emptySet(),
            "destinations",
        )

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "panel",
        )

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(
            Int::class.javaObjectType,
            emptySet(),
            "position",
        )

    /**
     * Filled on the first read that lacks a key; concurrent first reads may each look it up before
     * one of them stores it.
     */
    @Volatile
    private var constructorRef: Constructor<RecommendationParameters>? = null

    /**
     * 46 is the result's exact length: 21 prefix characters, the 24-character name and one
     * parenthesis.
     */
    override fun toString(): String =
        buildString(46) {
            append("GeneratedJsonAdapter(").append("RecommendationParameters").append(')')
        }

    override fun fromJson(reader: JsonReader): RecommendationParameters {
        reader.beginObject()
        var destinations: List<DestinationsParameters>? = null
        var panel: String? = null
        var panelFormat: String? = null
        var position: Int? = null
        var offerId: String? = null
        var query: String? = null
        // Each key read clears its own bit, from destinations at 1 through query at 0x20, so a bit
        // still set means that key never appeared. An explicit JSON null still clears the bit and
        // yields null, and a repeated key overwrites the earlier value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    destinations = nullableListOfDestinationsParametersAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    panel = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    panelFormat = nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    position = nullableIntAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    offerId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    query = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }

                -1 -> {
                    // Unknown keys are skipped together with their whole value, so the loop stays
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the six low bits cleared, meaning every key was present.
        if (mask == -64) {
            @Suppress("UNCHECKED_CAST")
            return RecommendationParameters(
                destinations = destinations,
                panel = panel,
                panelFormat = panelFormat,
                position = position,
                offerId = offerId,
                query = query,
            )
        } else {
            // Kotlin's default-argument constructor takes the values plus this mask and a marker,
            // and uses the default for each set bit. Example: if only panel and position arrive,
            // mask is -1 and not 2 and not 8 = -11, whose low bits 0x35 pick defaults for
            // destinations, panel_format, offerId and query.
            val localConstructor: Constructor<RecommendationParameters> =
                this.constructorRef ?: RecommendationParameters::class.java.getDeclaredConstructor(
                    List::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            return localConstructor.newInstance(
                destinations,
                panel,
                panelFormat,
                position,
                offerId,
                query,
                mask,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: RecommendationParameters?,
    ) {
        // Null is rejected instead of being written as JSON null; nullSafe() wraps the adapter for
        // that case.
        if (value == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.",
            )
        }
        writer.beginObject()
        writer.name("destinations")
        nullableListOfDestinationsParametersAdapter.toJson(
            writer,
            value.destinations,
        )

        writer.name("panel")
        nullableStringAdapter.toJson(writer, value.panel)

        writer.name("panel_format")
        nullableStringAdapter.toJson(writer, value.panelFormat)

        writer.name("position")
        nullableIntAdapter.toJson(writer, value.position)

        writer.name("offerId")
        nullableStringAdapter.toJson(writer, value.offerId)

        writer.name("query")
        nullableStringAdapter.toJson(writer, value.query)

        writer.endObject()
    }
}

/*
 * Converts RecommendationContext to and from a JSON object with Moshi. It reads keys in any order
 * into nullable locals and builds the object after the closing brace. The four non-null fields are
 * required: an explicit null fails while reading, and a missing key fails at construction.
 * panelPosition is optional, and both an absent key and a null value yield null. The three String
 * fields share stringAdapter.
 */
package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class RecommendationContextJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RecommendationContext>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "panelId", "offerId", "totalOffers", "panelFormat", "panelPosition"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "panelId")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "totalOffers")

    /**
     * javaObjectType asks for the boxed Integer adapter so the value can be null, unlike
     * intAdapter, which serves the primitive totalOffers.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "panelPosition")

    /**
     * 43 is the exact result length: 21 for the prefix, 21 for RecommendationContext and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        buildString(43) {
            append("GeneratedJsonAdapter(").append("RecommendationContext").append(')')
        }

    override fun fromJson(reader: JsonReader): RecommendationContext {
        var panelId: String? = null
        var offerId: String? = null
        var totalOffers: Int? = null
        var panelFormat: String? = null
        var panelPosition: Int? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Indexes 0 to 4 follow the order of options; -1 marks an unknown key, which is
            // skipped together with its value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 ->
                    panelId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "panelId", "panelId", reader
                    )

                1 ->
                    offerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "offerId", "offerId", reader
                    )

                2 ->
                    totalOffers = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "totalOffers", "totalOffers", reader
                    )

                3 ->
                    panelFormat = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "panelFormat", "panelFormat", reader
                    )

                // There is no null check here: {"panelPosition": null} and an absent key both
                // leave panelPosition null, so this field never raises missingProperty.
                4 -> panelPosition = nullableIntAdapter.fromJson(reader)

                else -> Unit
            }
        }
        reader.endObject()
        return RecommendationContext(
            panelId = panelId ?: throw Util.missingProperty("panelId", "panelId", reader),
            offerId = offerId ?: throw Util.missingProperty("offerId", "offerId", reader),
            totalOffers =
                totalOffers ?: throw Util.missingProperty(
                    "totalOffers", "totalOffers", reader
                ),
            panelFormat =
                panelFormat ?: throw Util.missingProperty(
                    "panelFormat", "panelFormat", reader
                ),
            panelPosition = panelPosition,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: RecommendationContext?,
    ) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("panelId")
        stringAdapter.toJson(writer, value_.panelId)
        writer.name("offerId")
        stringAdapter.toJson(writer, value_.offerId)
        writer.name("totalOffers")
        intAdapter.toJson(writer, value_.totalOffers)
        writer.name("panelFormat")
        stringAdapter.toJson(writer, value_.panelFormat)
        writer.name("panelPosition")
        // A null position goes to the writer as a null value, so whether the key appears as null
        // or is left out depends on the writer's serializeNulls setting.
        nullableIntAdapter.toJson(writer, value_.panelPosition)
        writer.endObject()
    }
}

/*
 * Converts RecommendationEvent to and from JSON objects, handing the context, the two strings and
 * the index to Moshi adapters. fromJson accepts names in any order and skips unknown ones, keeping
 * each value in a nullable local until the object ends. Every constructor parameter is required,
 * so there is no bitmask or reflective constructor. Any field that is absent or explicitly null
 * makes parsing throw.
 */
package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import nl.telmelia.tag.sdk.internal.domain.model.RecommendationContext

@Suppress("unused", "DEPRECATION", "JSON_FORMAT_REDUNDANT", "FunctionName", "SpellCheckingInspection", "LocalVariableName")
class RecommendationEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RecommendationEvent>() {
    /**
     * The index of each name here is the branch number that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("recommendationContext", "recommender",
            "targetId", "offerIndex")

    private val recommendationContextAdapter: JsonAdapter<RecommendationContext> =
            moshi.adapter(RecommendationContext::class.java, emptySet(), "recommendationContext")

    /**
     * This single String adapter is used for both recommender and targetId.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "recommender")

    /**
     * Int is the boxed type here, so fromJson can return null, which the reading branch turns into
     * unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "offerIndex")

    override fun toString(): String {
        return "GeneratedJsonAdapter(RecommendationEvent)"
    }

    override fun fromJson(reader: JsonReader): RecommendationEvent {
        var recommendationContext: RecommendationContext? = null
        var recommender: String? = null
        var targetId: String? = null
        var offerIndex: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null throws unexpectedNull at once, while a name that never appears
                // throws missingProperty after endObject. If a name is repeated, its last value
                // wins.
                0 -> recommendationContext = recommendationContextAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("recommendationContext", "recommendationContext", reader)
                1 -> recommender = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("recommender", "recommender", reader)
                2 -> targetId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("targetId",
                    "targetId", reader)
                3 -> offerIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("offerIndex",
                    "offerIndex", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue after skipName discards the whole unknown value, nested objects
                    // included, so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The missing-property checks run after the whole object is consumed, in parameter order,
        // so the first absent field in that order is the one reported.
        return RecommendationEvent(
                recommendationContext = recommendationContext ?:
                        throw Util.missingProperty("recommendationContext", "recommendationContext", reader),
                recommender = recommender ?: throw Util.missingProperty("recommender", "recommender", reader),
                targetId = targetId ?: throw Util.missingProperty("targetId", "targetId", reader),
                offerIndex = offerIndex ?: throw Util.missingProperty("offerIndex", "offerIndex", reader)
        )
    }

    /**
     * Writes the four fields in parameter order. A null value_ throws instead of writing JSON
     * null.
     */
    override fun toJson(writer: JsonWriter, value_: RecommendationEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recommendationContext")
        recommendationContextAdapter.toJson(writer, value_.recommendationContext)
        writer.name("recommender")
        stringAdapter.toJson(writer, value_.recommender)
        writer.name("targetId")
        stringAdapter.toJson(writer, value_.targetId)
        writer.name("offerIndex")
        intAdapter.toJson(writer, value_.offerIndex)
        writer.endObject()
    }
}

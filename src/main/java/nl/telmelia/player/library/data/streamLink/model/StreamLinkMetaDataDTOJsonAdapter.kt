/*
 * Converts StreamLinkMetaDataDTO to and from a JSON object with nine keys. fromJson reads each
 * matched key into a local through one of three shared adapters, skips unknown keys, and builds
 * the DTO after endObject. Because every field is nullable, a missing key and a null key both end
 * up as null, and no key is required. toJson writes all nine keys in declaration order.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class StreamLinkMetaDataDTOJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StreamLinkMetaDataDTO>() {
    /**
     * Each name's position is the index that the when in fromJson tests, from 0 for prid to 8 for
     * poster, so the two lists must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "prid",
        "sourceIP",
        "duration",
        "description",
        "nicam",
        "ageRating",
        "broadcaster",
        "title",
        "poster",
    )

    /**
     * This one adapter serves all seven string fields, even though it is created under the name
     * prid.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "prid")

    /**
     * javaObjectType selects the boxed java.lang.Long rather than the primitive long, which
     * matches the nullable Long? field.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "duration")

    /**
     * Types.newParameterizedType builds the List<String> type at runtime, because List::class.java
     * alone loses the element type.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "nicam",
    )

    /**
     * The capacity 43 is the exact length of the result: the 21-character prefix, the 21-character
     * class name and the closing parenthesis.
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("StreamLinkMetaDataDTO").append(')')
    }

    public override fun fromJson(reader: JsonReader): StreamLinkMetaDataDTO {
        var prid: String? = null
        var sourceIP: String? = null
        var duration: Long? = null
        var description: String? = null
        var nicam: List<String>? = null
        var ageRating: String? = null
        var broadcaster: String? = null
        var title: String? = null
        var poster: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null result is stored as is, so a key given as null and a key left out give
                // the same field. A repeated key keeps its last value.
                0 -> prid = nullableStringAdapter.fromJson(reader)

                1 -> sourceIP = nullableStringAdapter.fromJson(reader)

                2 -> duration = nullableLongAdapter.fromJson(reader)

                3 -> description = nullableStringAdapter.fromJson(reader)

                4 -> nicam = nullableListOfStringAdapter.fromJson(reader)

                5 -> ageRating = nullableStringAdapter.fromJson(reader)

                6 -> broadcaster = nullableStringAdapter.fromJson(reader)

                7 -> title = nullableStringAdapter.fromJson(reader)

                8 -> poster = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StreamLinkMetaDataDTO(
            prid = prid,
            sourceIP = sourceIP,
            duration = duration,
            description = description,
            nicam = nicam,
            ageRating = ageRating,
            broadcaster = broadcaster,
            title = title,
            poster = poster,
        )
    }

    public override fun toJson(writer: JsonWriter, value: StreamLinkMetaDataDTO?) {
        // A null DTO is rejected rather than written as JSON null. Null fields inside the DTO are
        // still passed to the writer, and its serializeNulls setting decides whether they appear.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("prid")
        nullableStringAdapter.toJson(writer, value.prid)
        writer.name("sourceIP")
        nullableStringAdapter.toJson(writer, value.sourceIP)
        writer.name("duration")
        nullableLongAdapter.toJson(writer, value.duration)
        writer.name("description")
        nullableStringAdapter.toJson(writer, value.description)
        writer.name("nicam")
        nullableListOfStringAdapter.toJson(writer, value.nicam)
        writer.name("ageRating")
        nullableStringAdapter.toJson(writer, value.ageRating)
        writer.name("broadcaster")
        nullableStringAdapter.toJson(writer, value.broadcaster)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("poster")
        nullableStringAdapter.toJson(writer, value.poster)
        writer.endObject()
    }
}

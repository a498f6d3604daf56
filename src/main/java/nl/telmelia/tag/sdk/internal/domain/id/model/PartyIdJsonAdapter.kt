/*
 * Converts PartyId to and from a JSON object with keys "id" and "sessionId", each holding a nested
 * TagId object handled by one TagId adapter taken from Moshi. Reading collects both fields in any
 * key order and skips unknown keys. PartyId is built only after the object closes, so a null or
 * absent key fails with a JsonDataException that cites the reader's path. Writing emits the same
 * two keys in fixed order.
 */
package nl.telmelia.tag.sdk.internal.domain.id.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PartyIdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PartyId>() {
    /**
     * selectName returns the index into this list, so 0 means "id" and 1 means "sessionId" in the
     * when branches of fromJson; reordering one without the other misroutes values.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "sessionId",
    )

    private val tagIdAdapter: JsonAdapter<TagId> = moshi.adapter(
        TagId::class.java,
        emptySet(),
        "tagId",
    )

    /**
     * Capacity 29 is the exact length: 21 for the prefix, 7 for PartyId, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("PartyId").append(')')
    }

    override fun fromJson(reader: JsonReader): PartyId {
        var tagId: TagId? = null
        var sessionIdWhenCreated: TagId? = null

        reader.beginObject()
        // A repeated key keeps only its last value, since each read overwrites the local.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are dropped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    tagId = tagIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "tagId",
                        "id",
                        reader,
                    )
                }

                1 -> sessionIdWhenCreated = tagIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "sessionIdWhenCreated",
                    "sessionId",
                    reader,
                )
            }
        }
        reader.endObject()

        return PartyId(
            tagId = tagId ?: throw Util.missingProperty(
                "tagId",
                "id",
                reader,
            ),
            sessionIdWhenCreated = sessionIdWhenCreated ?: throw Util.missingProperty(
                "sessionIdWhenCreated",
                "sessionId",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: PartyId?) {
        // Null throws rather than writing JSON null; wrapping with nullSafe() makes the wrapper
        // write null itself.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        tagIdAdapter.toJson(writer, value_.tagId)
        writer.name("sessionId")
        tagIdAdapter.toJson(writer, value_.sessionIdWhenCreated)
        writer.endObject()
    }
}

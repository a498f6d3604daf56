/*
 * Converts SessionId to and from JSON with keys "id", "usedAt" and "isNew", the middle one feeding
 * timeOfLastUse. fromJson fills three nullable locals while scanning keys in any order, then
 * constructs SessionId after endObject. toJson writes the keys back in that fixed order using the
 * three adapters resolved once from Moshi in the constructor.
 */
package nl.telmelia.tag.sdk.internal.domain.id.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SessionIdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SessionId>() {
    /**
     * Positions here match the when branches in fromJson: 0 id, 1 usedAt, 2 isNew.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "usedAt",
        "isNew",
    )

    private val tagIdAdapter: JsonAdapter<TagId> = moshi.adapter(
        TagId::class.java,
        emptySet(),
        "id",
    )

    /**
     * The trailing string is only the property name Moshi reports if no adapter can be found.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        emptySet(),
        "timeOfLastUse",
    )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.java,
        emptySet(),
        "isNew",
    )

    /**
     * 31 = 21 for the prefix + 9 for SessionId + 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SessionId").append(')')
    }

    override fun fromJson(reader: JsonReader): SessionId {
        var id: TagId? = null
        var timeOfLastUse: Long? = null
        var isNew: Boolean? = null

        reader.beginObject()
        // Example: {"id":{"value":"a"},"usedAt":5,"isNew":true,"x":1} yields SessionId(TagId("a"),
        // 5, true) with "x" skipped; a second "usedAt" would overwrite the first.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = tagIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "id",
                    "id",
                    reader,
                )

                1 -> timeOfLastUse = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "timeOfLastUse",
                    "usedAt",
                    reader,
                )

                2 -> isNew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "isNew",
                    "isNew",
                    reader,
                )
            }
        }
        reader.endObject()

        // Absent keys are checked here rather than in the loop, so key order never matters; errors
        // cite both the Kotlin and the JSON name.
        return SessionId(
            id = id ?: throw Util.missingProperty(
                "id",
                "id",
                reader,
            ),
            timeOfLastUse = timeOfLastUse ?: throw Util.missingProperty(
                "timeOfLastUse",
                "usedAt",
                reader,
            ),
            isNew = isNew ?: throw Util.missingProperty(
                "isNew",
                "isNew",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SessionId?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        this.tagIdAdapter.toJson(writer, value_.id)
        writer.name("usedAt")
        this.longAdapter.toJson(writer, value_.timeOfLastUse)
        writer.name("isNew")
        this.booleanAdapter.toJson(writer, value_.isNew)
        writer.endObject()
    }
}

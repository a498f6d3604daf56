/*
 * Converts StreamLinkErrorStatusResponse to and from a JSON object with the keys status and body.
 * fromJson collects each matched key into a local and builds the object only after endObject, so
 * both keys must be present and non-null. toJson writes both keys in that fixed order.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class StreamLinkErrorStatusResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StreamLinkErrorStatusResponse>() {
    /**
     * Each name's position is the index that fromJson's when tests: 0 for status and 1 for body.
     * Changing one list without the other swaps the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "body")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "status",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "body")

    /**
     * The capacity 51 is the exact length of the result: the 21-character prefix, the 29-character
     * class name and the closing parenthesis.
     */
    public override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("StreamLinkErrorStatusResponse").append(')')
    }

    public override fun fromJson(reader: JsonReader): StreamLinkErrorStatusResponse {
        var status: Int? = null
        var body: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here, while an absent key fails in the constructor call
                // below, so {"status":404} reports body as missing. A repeated key keeps its last
                // value.
                0 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)

                1 -> body = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StreamLinkErrorStatusResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            body = body ?: throw Util.missingProperty("body", "body", reader),
        )
    }

    public override fun toJson(writer: JsonWriter, value: StreamLinkErrorStatusResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.name("body")
        stringAdapter.toJson(writer, value.body)
        writer.endObject()
    }
}

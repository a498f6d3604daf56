/*
 * Reads and writes TagId as a one-key JSON object {"value": string}, handing the string to Moshi's
 * String adapter. Other keys are skipped, and a null value or a missing key raises a
 * JsonDataException. toJson rejects a null TagId unless the adapter is wrapped with nullSafe().
 */
package nl.telmelia.tag.sdk.internal.domain.id.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TagIdJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TagId>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "value",
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "value",
    )

    /**
     * 27 = 21 for the prefix + 5 for TagId + 1 for the parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("TagId").append(')')
    }

    override fun fromJson(reader: JsonReader): TagId {
        @Suppress("LocalVariableName")
        var _value: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    _value = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "value__",
                        "value",
                        reader,
                    )
                }
            }
        }
        reader.endObject()

        // Error messages report "value__" as the property name, alongside the JSON key "value".
        return TagId(
            value = _value ?: throw Util.missingProperty(
                "value__",
                "value",
                reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: TagId?) {
        // Null throws rather than writing JSON null; a nullSafe() wrapper writes null itself
        // before reaching this.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("value")
        stringAdapter.toJson(writer, value_.value)
        writer.endObject()
    }
}

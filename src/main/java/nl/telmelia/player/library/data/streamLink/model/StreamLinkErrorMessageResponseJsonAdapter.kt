/*
 * Parses and writes StreamLinkErrorMessageResponse JSON, requiring that message is present and
 * non-null. fromJson collects message while skipping other keys, then builds the response, and
 * toJson writes the single field.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StreamLinkErrorMessageResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StreamLinkErrorMessageResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("message")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "message")

  public override fun toString(): String = buildString(52) { append("GeneratedJsonAdapter(").append("StreamLinkErrorMessageResponse").append(')') }

  public override fun fromJson(reader: JsonReader): StreamLinkErrorMessageResponse {
    var message: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for message fails at once through Util.unexpectedNull rather than
        // leaving the local null.
        0 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
            "message", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StreamLinkErrorMessageResponse(
        message = message ?: throw Util.missingProperty("message", "message", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StreamLinkErrorMessageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.endObject()
  }
}

/*
 * Converts between a JSON object and StreamLinkUserDTO for Moshi. fromJson reads only the "type"
 * key through a nullable String adapter and skips every other key. toJson writes that single key,
 * and it throws on a null DTO.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

//-----------------------------------------------------------------------------------------------------------------------//
// Auto generated from StreamLinkUserDTO class.                                                                          //
//-----------------------------------------------------------------------------------------------------------------------//

internal class StreamLinkUserDTOJsonAdapter(moshi: Moshi) : JsonAdapter<StreamLinkUserDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "type")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("StreamLinkUserDTO").append(')')
    }

  override fun fromJson(reader: JsonReader): StreamLinkUserDTO? {
    // The result is null if the object has no "type" key or holds JSON null, and with a repeated
    // key the last value is kept.
    var type: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> type = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The object is closed first, so the reader is past it before the DTO is returned.
    return StreamLinkUserDTO(type = type)
  }

  override fun toJson(writer: JsonWriter, value_: StreamLinkUserDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    // A null type still gets its name written, and serializeNulls decides whether the pair
    // appears.
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}

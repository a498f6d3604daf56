/*
 * Reads and writes StreamLinkDTO JSON by passing each of the five sections to the adapter Moshi
 * supplies for that section's type. fromJson matches each key against an options table, stores the
 * decoded section in a local, skips unknown keys with their values, and builds the DTO after the
 * object ends. toJson writes all five keys in that same order.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class StreamLinkDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StreamLinkDTO>() {
  /**
   * Indices 0 to 4 follow this order and are what the when in fromJson switches on, so both lists
   * must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("stream", "metadata", "assets",
      "segment", "user")

  /**
   * Section adapters are looked up once here so each parse reuses them instead of asking Moshi on
   * every call.
   */
  private val nullableStreamLinkStreamDTOAdapter: JsonAdapter<StreamLinkStreamDTO?> =
      moshi.adapter(StreamLinkStreamDTO::class.java, emptySet(), "stream")

  private val nullableStreamLinkMetaDataDTOAdapter: JsonAdapter<StreamLinkMetaDataDTO?> =
      moshi.adapter(StreamLinkMetaDataDTO::class.java, emptySet(), "metadata")

  private val nullableStreamLinkAssetsDTOAdapter: JsonAdapter<StreamLinkAssetsDTO?> =
      moshi.adapter(StreamLinkAssetsDTO::class.java, emptySet(), "assets")

  private val nullableStreamLinkSegmentDTOAdapter: JsonAdapter<StreamLinkSegmentDTO?> =
      moshi.adapter(StreamLinkSegmentDTO::class.java, emptySet(), "segment")

  private val nullableStreamLinkUserDTOAdapter: JsonAdapter<StreamLinkUserDTO?> =
      moshi.adapter(StreamLinkUserDTO::class.java, emptySet(), "user")

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("StreamLinkDTO").append(')') }

  public override fun fromJson(reader: JsonReader): StreamLinkDTO {
    var stream: StreamLinkStreamDTO? = null
    var metadata: StreamLinkMetaDataDTO? = null
    var assets: StreamLinkAssetsDTO? = null
    var segment: StreamLinkSegmentDTO? = null
    var user: StreamLinkUserDTO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options; for example a JSON key "ads" goes to the
      // skip branch, and the DTO keeps only its five sections.
      when (reader.selectName(options)) {
        0 -> stream = this.nullableStreamLinkStreamDTOAdapter.fromJson(reader)
        1 -> metadata = this.nullableStreamLinkMetaDataDTOAdapter.fromJson(reader)
        2 -> assets = this.nullableStreamLinkAssetsDTOAdapter.fromJson(reader)
        3 -> segment = this.nullableStreamLinkSegmentDTOAdapter.fromJson(reader)
        4 -> user = this.nullableStreamLinkUserDTOAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A section that never appeared, or appeared as JSON null, stays null here, since every
    // section adapter is nullable.
    return StreamLinkDTO(
        stream = stream,
        metadata = metadata,
        assets = assets,
        segment = segment,
        user = user
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StreamLinkDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("stream")
    this.nullableStreamLinkStreamDTOAdapter.toJson(writer, value_.stream)
    writer.name("metadata")
    this.nullableStreamLinkMetaDataDTOAdapter.toJson(writer, value_.metadata)
    writer.name("assets")
    this.nullableStreamLinkAssetsDTOAdapter.toJson(writer, value_.assets)
    writer.name("segment")
    this.nullableStreamLinkSegmentDTOAdapter.toJson(writer, value_.segment)
    writer.name("user")
    this.nullableStreamLinkUserDTOAdapter.toJson(writer, value_.user)
    writer.endObject()
  }
}

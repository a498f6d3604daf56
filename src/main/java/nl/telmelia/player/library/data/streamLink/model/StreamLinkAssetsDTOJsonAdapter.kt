/*
 * Converts StreamLinkAssetsDTO to and from JSON with Moshi, handing the subtitle list and both
 * strings to adapters obtained from the Moshi instance at construction. fromJson walks the
 * object's keys against a fixed options table and builds the DTO once the object closes, while
 * toJson writes all three keys in a fixed order.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StreamLinkAssetsDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StreamLinkAssetsDTO>() {
  /**
   * Indices 0, 1 and 2 follow this order and must match the when branches in fromJson, or values
   * land in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subtitles", "scrubbingThumbnail",
      "preroll")

  private val nullableListOfSubtitleDTOAdapter: JsonAdapter<List<SubtitleDTO>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SubtitleDTO::class.java), emptySet(),
      "subtitles")

  /**
   * One nullable string adapter serves both scrubbingThumbnail and preroll, since they share a
   * type.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "scrubbingThumbnail")

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("StreamLinkAssetsDTO").append(')') }

  public override fun fromJson(reader: JsonReader): StreamLinkAssetsDTO {
    // Each field starts null, so a key absent from the JSON yields null in the DTO rather than an
    // error.
    var subtitles: List<SubtitleDTO>? = null
    var scrubbingThumbnail: String? = null
    var preroll: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> subtitles = this.nullableListOfSubtitleDTOAdapter.fromJson(reader)
        1 -> scrubbingThumbnail = this.nullableStringAdapter.fromJson(reader)
        2 -> preroll = this.nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StreamLinkAssetsDTO(
        subtitles = subtitles,
        scrubbingThumbnail = scrubbingThumbnail,
        preroll = preroll
    )
  }

  public override fun toJson(writer: JsonWriter, value_: StreamLinkAssetsDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subtitles")
    this.nullableListOfSubtitleDTOAdapter.toJson(writer, value_.subtitles)
    writer.name("scrubbingThumbnail")
    this.nullableStringAdapter.toJson(writer, value_.scrubbingThumbnail)
    writer.name("preroll")
    this.nullableStringAdapter.toJson(writer, value_.preroll)
    writer.endObject()
  }
}

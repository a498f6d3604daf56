/*
 * Converts between a JSON object and StreamLinkSegmentDTO for Moshi. fromJson matches each key to
 * an index in the options table, decodes its value with one of three nullable delegate adapters
 * (Long, Double or String), and builds the DTO only after the object is closed. toJson writes all
 * six keys in a fixed order. The delegates come from the Moshi instance once, at construction, and
 * both directions reuse them.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Auto generated from StreamLinkSegmentDTO class.
 */
internal class StreamLinkSegmentDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StreamLinkSegmentDTO>() {
  /**
   * selectName returns a name's position in this list, so the when branches in fromJson must
   * follow the same order; for example "originprid" is index 2 and "outpointMs" is index 5.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("duration", "inpoint", "originprid", "outpoint", "inpointMs",
      "outpointMs")

  /**
   * One Long adapter serves duration, inpointMs and outpointMs, and one Double adapter serves
   * inpoint and outpoint.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "duration")

  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "inpoint")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "originprid")

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("StreamLinkSegmentDTO").append(')')
   }

  /**
   * Every property starts as null, so a key that is absent or holds JSON null leaves it null, and
   * a repeated key keeps its last value.
   */
  override fun fromJson(reader: JsonReader): StreamLinkSegmentDTO? {
    reader.beginObject()
    var duration: Long? = null
    var inpoint: Double? = null
    var originprid: String? = null
    var outpoint: Double? = null
    var inpointMs: Long? = null
    var outpointMs: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> duration = nullableLongAdapter.fromJson(reader)
        1 -> inpoint = nullableDoubleAdapter.fromJson(reader)
        2 -> originprid = nullableStringAdapter.fromJson(reader)
        3 -> outpoint = nullableDoubleAdapter.fromJson(reader)
        4 -> inpointMs = nullableLongAdapter.fromJson(reader)
        5 -> outpointMs = nullableLongAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the unknown name and its whole value, including any nested object or array, are
          // consumed so that the next hasNext and selectName start at a key.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed before the DTO is built, which leaves the reader positioned
    // after this object.
    reader.endObject()
    return StreamLinkSegmentDTO(
        duration = duration,
        inpoint = inpoint,
        originprid = originprid,
        outpoint = outpoint,
        inpointMs = inpointMs,
        outpointMs = outpointMs
    )
  }

  override fun toJson(writer: JsonWriter, value_: StreamLinkSegmentDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each key is written even when its value is null, and the writer's serializeNulls setting
    // decides whether such a pair is emitted as null or dropped.
    writer.beginObject()
    writer.name("duration")
    nullableLongAdapter.toJson(writer, value_.duration)
    writer.name("inpoint")
    nullableDoubleAdapter.toJson(writer, value_.inpoint)
    writer.name("originprid")
    nullableStringAdapter.toJson(writer, value_.originprid)
    writer.name("outpoint")
    nullableDoubleAdapter.toJson(writer, value_.outpoint)
    writer.name("inpointMs")
    nullableLongAdapter.toJson(writer, value_.inpointMs)
    writer.name("outpointMs")
    nullableLongAdapter.toJson(writer, value_.outpointMs)
    writer.endObject()
  }
}

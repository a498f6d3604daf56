/*
 * Converts StreamEvent to and from JSON objects with Moshi. fromJson reads fields in any order,
 * records in a bit mask which of the three optional doubles appeared, and then either calls the
 * primary constructor or a reflective synthetic constructor that fills in defaults for the absent
 * ones. toJson writes all five fields in declaration order, delegating each value to the adapter
 * chosen for its type.
 */
package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import nl.telmelia.tag.sdk.internal.domain.model.StreamContext

class StreamEventJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<StreamEvent>() {
  /**
   * The order of these names fixes the indices that selectName returns and that the when branches
   * in fromJson match on.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("streamContext", "streamPosition", "seekFrom", "liveOffset",
      "liveOffsetFrom")

  private val streamContextAdapter: JsonAdapter<StreamContext> =
      moshi.adapter(StreamContext::class.java, emptySet(), "streamContext")

  private val doubleAdapter: JsonAdapter<Double> =
      moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "streamPosition")

  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "seekFrom")

  /**
   * Holds the synthetic default-argument constructor once it has been looked up, so reflection
   * runs only on the first read that needs defaults.
   */
  @Volatile
  private var constructorRef: Constructor<StreamEvent>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("StreamEvent").append(')') }

  override fun fromJson(reader: JsonReader): StreamEvent {
    var streamContext: StreamContext? = null
    var streamPosition: Double? = null
    var seekFrom: Double? = null
    var liveOffset: Double? = null
    var liveOffsetFrom: Double? = null
    // Starts with all bits set; bits 2, 3 and 4 (0x4, 0x8, 0x10) stand for seekFrom, liveOffset
    // and liveOffsetFrom, and a bit is cleared when that key is read.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          streamContext = streamContextAdapter.fromJson(reader)
          // An explicit JSON null for a non-null property fails here, while an absent key fails
          // later as a missing property.
          if (streamContext == null) {
              throw Util.unexpectedNull("streamContext", "streamContext", reader)
          }
        }
        1 -> {
          streamPosition = doubleAdapter.fromJson(reader)
          if (streamPosition == null) {
              throw Util.unexpectedNull("streamPosition", "streamPosition", reader)
          }
        }
        2 -> {
          seekFrom = nullableDoubleAdapter.fromJson(reader)
          // $mask and the inverted bit representing the property
          mask0 = mask0 and 0x000000-5
        }
        3 -> {
          liveOffset = nullableDoubleAdapter.fromJson(reader)
          // $mask and the inverted bit representing the property
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          liveOffsetFrom = nullableDoubleAdapter.fromJson(reader)
          // $mask and the inverted bit representing the property
          mask0 = mask0 and 0x00000010.inv()
        }
        -1 -> {
          // Unknown name, skip
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All optional properties present: no defaults needed
    if (mask0 == 0x0000001c.inv()) {
      return StreamEvent(
          streamContext = streamContext ?: throw Util.missingProperty("streamContext",
              "streamContext", reader),
          streamPosition = streamPosition ?: throw Util.missingProperty("streamPosition",
              "streamPosition", reader),
          seekFrom = seekFrom,
          liveOffset = liveOffset,
          liveOffsetFrom = liveOffsetFrom
      )
    }
    val constructorRef = this.constructorRef ?: StreamEvent::class.java.getDeclaredConstructor(
        StreamContext::class.java, Double::class.javaPrimitiveType, Double::class.javaObjectType,
            Double::class.javaObjectType, Double::class.javaObjectType, Integer.TYPE,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
    }
    // Bits still set in mask0 tell the synthetic constructor which parameters take their declared
    // default, and the trailing null fills the marker parameter.
    return constructorRef.newInstance(
        streamContext ?: throw Util.missingProperty("streamContext", "streamContext", reader),
        streamPosition ?: throw Util.missingProperty("streamPosition", "streamPosition", reader),
        seekFrom,
        liveOffset,
        liveOffsetFrom,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: StreamEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("streamContext")
    streamContextAdapter.toJson(writer, value_.streamContext)
    writer.name("streamPosition")
    doubleAdapter.toJson(writer, value_.streamPosition)
    writer.name("seekFrom")
    // Null optional values are handed to the writer as nulls, which it omits unless null
    // serialization is enabled.
    nullableDoubleAdapter.toJson(writer, value_.seekFrom)
    writer.name("liveOffset")
    nullableDoubleAdapter.toJson(writer, value_.liveOffset)
    writer.name("liveOffsetFrom")
    nullableDoubleAdapter.toJson(writer, value_.liveOffsetFrom)
    writer.endObject()
  }
}

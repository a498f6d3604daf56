/*
 * Converts between a JSON object and StreamLinkStreamDTO for Moshi. Reading walks the object key
 * by key, maps each known name to its slot through the options index, decodes it with a shared
 * nullable String, Long or Boolean adapter, and skips unknown keys. The DTO is built only after
 * endObject. Writing emits the seven keys in declaration order. Reads and writes share the three
 * delegates, which are created once from the Moshi instance.
 */
package nl.telmelia.player.library.data.streamLink.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Auto generated from StreamLinkStreamDTO class.
 */
internal class StreamLinkStreamDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StreamLinkStreamDTO>() {
  /**
   * The when branches in fromJson use the index of each name in this list; for example
   * "drmExpirationInSeconds" is 2 and "avType" is 6, so any reordering must be applied in both
   * places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("streamURL", "drmToken",
      "drmExpirationInSeconds", "streamProfile", "isLiveStream", "hasDvrWindow", "avType")

  /**
   * Four properties use this String adapter: streamURL, drmToken, streamProfile and avType.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "streamURL")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "drmExpirationInSeconds")

  /**
   * isLiveStream and hasDvrWindow share this adapter; a JSON null decodes to a null Boolean and is
   * not treated as false.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isLiveStream")

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("StreamLinkStreamDTO").append(')')
   }

  /**
   * No key is required: each property starts as null and keeps null unless its key appears, and a
   * duplicate key overwrites the earlier value.
   */
  override fun fromJson(reader: JsonReader): StreamLinkStreamDTO? {
    reader.beginObject()
    var streamURL: String? = null
    var drmToken: String? = null
    var drmExpirationInSeconds: Long? = null
    var streamProfile: String? = null
    var isLiveStream: Boolean? = null
    var hasDvrWindow: Boolean? = null
    var avType: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> streamURL = nullableStringAdapter.fromJson(reader)
        1 -> drmToken = nullableStringAdapter.fromJson(reader)
        // The token lifetime is read as a Long, so a non-integral number here fails the read
        // instead of being rounded.
        2 -> drmExpirationInSeconds = nullableLongAdapter.fromJson(reader)
        3 -> streamProfile = nullableStringAdapter.fromJson(reader)
        4 -> isLiveStream = nullableBooleanAdapter.fromJson(reader)
        5 -> hasDvrWindow = nullableBooleanAdapter.fromJson(reader)
        6 -> avType = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The unknown key and its value are both consumed, so extra server fields never reach
          // the DTO.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StreamLinkStreamDTO(
        streamURL = streamURL,
        drmToken = drmToken,
        drmExpirationInSeconds = drmExpirationInSeconds,
        streamProfile = streamProfile,
        isLiveStream = isLiveStream,
        hasDvrWindow = hasDvrWindow,
        avType = avType
    )
  }

  override fun toJson(writer: JsonWriter, value_: StreamLinkStreamDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is named before its value. The writer's serializeNulls setting decides whether a
    // null property is written out or left out.
    writer.beginObject()
    writer.name("streamURL")
    nullableStringAdapter.toJson(writer, value_.streamURL)
    writer.name("drmToken")
    nullableStringAdapter.toJson(writer, value_.drmToken)
    writer.name("drmExpirationInSeconds")
    nullableLongAdapter.toJson(writer, value_.drmExpirationInSeconds)
    writer.name("streamProfile")
    nullableStringAdapter.toJson(writer, value_.streamProfile)
    writer.name("isLiveStream")
    nullableBooleanAdapter.toJson(writer, value_.isLiveStream)
    writer.name("hasDvrWindow")
    nullableBooleanAdapter.toJson(writer, value_.hasDvrWindow)
    writer.name("avType")
    nullableStringAdapter.toJson(writer, value_.avType)
    writer.endObject()
  }
}

/*
 * Converts InferredContext to and from a JSON object through Moshi, one key per property. Delegate
 * adapters for String, nullable String, Boolean and Long are looked up once at construction and
 * shared by both directions. Reading collects each value into a nullable local while walking the
 * object, then builds the instance only after the object is closed. Writing emits all seven keys
 * in a fixed order.
 */
package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class InferredContextJsonAdapter(moshi: Moshi) : JsonAdapter<InferredContext>() {
  /**
   * selectName returns an index into this list, so the when branches in fromJson must follow this
   * order; for example "partyId" yields 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("eventId", "damId", "partyId", "isPartyIdNew", "sessionId", "isSessionIdNew", "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventId")

  /**
   * Typed nullable so that a null read for damId is kept, where the other string fields throw
   * instead.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "damId")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isPartyIdNew")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "timestamp")

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("InferredContext").append(')') }

  override fun fromJson(reader: JsonReader): InferredContext = reader.run {
    // A local still null after the loop means its key never appeared; a repeated key overwrites
    // the earlier value, so the last one wins.
    var eventId: String? = null
    var damId: String? = null
    var partyId: String? = null
    var isPartyIdNew: Boolean? = null
    var sessionId: String? = null
    var isSessionIdNew: Boolean? = null
    var timestamp: Long? = null
    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        // A present key with a null value fails here with unexpectedNull, separate from the
        // missingProperty error raised later for an absent key.
        0 -> eventId = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("eventId", "eventId",
            this)
        1 -> damId = nullableStringAdapter.fromJson(this)
        2 -> partyId = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("partyId", "partyId",
            this)
        3 -> isPartyIdNew =
            booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull("isPartyIdNew", "isPartyIdNew",
                this)
        4 -> sessionId = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("sessionId",
            "sessionId", this)
        5 -> isSessionIdNew =
            booleanAdapter.fromJson(this) ?: throw Util.unexpectedNull("isSessionIdNew",
                "isSessionIdNew", this)
        6 -> timestamp = longAdapter.fromJson(this) ?: throw Util.unexpectedNull("timestamp",
            "timestamp", this)
        -1 -> {
          // Unknown name, skip it.
          skipName()
          // skipValue also consumes nested objects or arrays, which keeps the reader on the next
          // name.
          skipValue()
        }
      }
    }
    endObject()
    // Required fields are checked in this order; JSON holding only eventId fails on partyId, the
    // first absent one.
    InferredContext(
        eventId = eventId ?: throw Util.missingProperty("eventId", "eventId", this),
        damId = damId,
        partyId = partyId ?: throw Util.missingProperty("partyId", "partyId", this),
        isPartyIdNew = isPartyIdNew ?: throw Util.missingProperty("isPartyIdNew", "isPartyIdNew", this),
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "sessionId", this),
        isSessionIdNew = isSessionIdNew ?: throw Util.missingProperty("isSessionIdNew", "isSessionIdNew",
            this),
        timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", this)
    )
  }

  override fun toJson(writer: JsonWriter, value_: InferredContext?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("eventId")
      stringAdapter.toJson(this, value_.eventId)
      name("damId")
      // A null damId goes through as JSON null; whether its key then appears depends on the
      // writer's serializeNulls setting.
      nullableStringAdapter.toJson(this, value_.damId)
      name("partyId")
      stringAdapter.toJson(this, value_.partyId)
      name("isPartyIdNew")
      booleanAdapter.toJson(this, value_.isPartyIdNew)
      name("sessionId")
      stringAdapter.toJson(this, value_.sessionId)
      name("isSessionIdNew")
      booleanAdapter.toJson(this, value_.isSessionIdNew)
      name("timestamp")
      longAdapter.toJson(this, value_.timestamp)
      endObject()
    }
  }
}

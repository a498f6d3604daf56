/*
 * Converts a GovolteEvent to and from a JSON object with snake_case keys, handing each value to a
 * Moshi adapter looked up once when this adapter is built. fromJson reads keys in any order into
 * local variables and records in a bit mask which optional keys appeared. It then builds the event
 * with the plain constructor if all optional keys were present, or otherwise with a cached
 * reflective constructor that fills in the class defaults. toJson writes all ten keys in a fixed
 * order, and each call runs the reader or writer from beginObject to endObject.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class GovolteEventJsonAdapter(moshi: Moshi) : JsonAdapter<GovolteEvent>() {
  /**
   * The position of each name in this list is the index selectName returns, so the order must
   * match the 0 to 9 branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event_type",
      "client_timestamp_iso", "error_code", "event_id", "is_new_party", "is_new_session",
      "parameters", "party_id", "sdk_version", "session_id")

  /**
   * Shared by the four required string fields; fromJson turns a null read from it into an
   * exception.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "eventType")

  /**
   * Shared by the three optional string fields, which may legitimately be null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "clientTimestampIso")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isNewPartyId")

  private val nullableParametersAdapter: JsonAdapter<Parameters?> =
      moshi.adapter(Parameters::class.java, emptySet(), "parameters")

  /**
   * Caches the reflective constructor after the first lookup; concurrent first calls may each look
   * it up, and whichever is stored is reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<GovolteEvent>? = null

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("GovolteEvent").append(')') }

  override fun fromJson(reader: JsonReader): GovolteEvent {
    var eventType: String? = null
    var clientTimestampIso: String? = null
    var errorCode: String? = null
    var eventId: String? = null
    var isNewPartyId: Boolean? = null
    var isNewSessionId: Boolean? = null
    var parameters: Parameters? = null
    var partyId: String? = null
    var sdkVersion: String? = null
    var sessionId: String? = null
    // All bits start set; a bit is cleared only when its optional key is read, and those bit
    // positions (1, 2, 6, 8) are the parameter positions of clientTimestampIso, errorCode,
    // parameters and sdkVersion.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required key fails at once with unexpectedNull; a repeated
        // key simply overwrites the earlier value.
        0 -> eventType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType",
              "event_type", reader)
        // The bit is cleared even when the value is null, so an explicit null is kept instead of
        // being replaced by the default.
        1 -> {
          clientTimestampIso = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          errorCode = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 4.inv()
        }
        3 -> eventId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventId",
              "event_id", reader)
        4 -> isNewPartyId = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewPartyId",
              "is_new_party", reader)
        5 -> isNewSessionId = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNewSessionId",
              "is_new_session", reader)
        6 -> {
          parameters = nullableParametersAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 6).inv()
          mask0 = mask0 and 64.inv()
        }
        7 -> partyId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partyId",
              "party_id", reader)
        8 -> {
          sdkVersion = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 8).inv()
          mask0 = mask0 and 256.inv()
        }
        9 -> sessionId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sessionId",
              "session_id", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -327 is -1 with 2 + 4 + 64 + 256 = 326 subtracted, meaning all four optional keys were seen;
    // any required key still unset fails here with missingProperty.
    if (mask0 == -327) {
      return GovolteEvent(
        eventType = eventType ?: throw Util.missingProperty("eventType", "event_type", reader),
        clientTimestampIso = clientTimestampIso,
        errorCode = errorCode,
        eventId = eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
        isNewPartyId = isNewPartyId ?: throw Util.missingProperty("isNewPartyId", "is_new_party",
            reader),
        isNewSessionId = isNewSessionId ?: throw Util.missingProperty("isNewSessionId",
            "is_new_session", reader),
        parameters = parameters,
        partyId = partyId ?: throw Util.missingProperty("partyId", "party_id", reader),
        sdkVersion = sdkVersion,
        sessionId = sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader)
      )
    }
    // Reached when an optional key was absent, for example no sdk_version, leaving bit 8 set so
    // the constructor uses the default for sdkVersion only.
    val localConstructor: Constructor<GovolteEvent> = this.constructorRef ?:
        GovolteEvent::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Parameters::class.java, String::class.java,
        String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The trailing mask tells Kotlin's default-argument constructor which parameters to default,
    // and the final null fills the marker parameter.
    return localConstructor.newInstance(
        eventType ?: throw Util.missingProperty("eventType", "event_type", reader),
        clientTimestampIso,
        errorCode,
        eventId ?: throw Util.missingProperty("eventId", "event_id", reader),
        isNewPartyId ?: throw Util.missingProperty("isNewPartyId", "is_new_party", reader),
        isNewSessionId ?: throw Util.missingProperty("isNewSessionId", "is_new_session", reader),
        parameters,
        partyId ?: throw Util.missingProperty("partyId", "party_id", reader),
        sdkVersion,
        sessionId ?: throw Util.missingProperty("sessionId", "session_id", reader),
        mask0,
        null
    )
  }

  /**
   * A null event is rejected rather than written as JSON null; every key is written even when its
   * value is null.
   */
  override fun toJson(writer: JsonWriter, value_: GovolteEvent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event_type")
    stringAdapter.toJson(writer, value_.eventType)
    writer.name("client_timestamp_iso")
    nullableStringAdapter.toJson(writer, value_.clientTimestampIso)
    writer.name("error_code")
    nullableStringAdapter.toJson(writer, value_.errorCode)
    writer.name("event_id")
    stringAdapter.toJson(writer, value_.eventId)
    writer.name("is_new_party")
    booleanAdapter.toJson(writer, value_.isNewPartyId)
    writer.name("is_new_session")
    booleanAdapter.toJson(writer, value_.isNewSessionId)
    writer.name("parameters")
    nullableParametersAdapter.toJson(writer, value_.parameters)
    writer.name("party_id")
    stringAdapter.toJson(writer, value_.partyId)
    writer.name("sdk_version")
    nullableStringAdapter.toJson(writer, value_.sdkVersion)
    writer.name("session_id")
    stringAdapter.toJson(writer, value_.sessionId)
    writer.endObject()
  }
}

/*
 * Reads and writes NpoParameters as a JSON object with the keys profileId, pseudoid, subscription
 * and userId, using one nullable string adapter for all four. Because every field is optional,
 * fromJson never fails on a missing or null key. It records which keys appeared in a bit mask and
 * uses the direct constructor only when all four are present, otherwise a cached reflective
 * constructor that applies the defaults.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class NpoParametersJsonAdapter(moshi: Moshi) : JsonAdapter<NpoParameters>() {
  private val options: JsonReader.Options = JsonReader.Options.of("profileId", "pseudoid",
      "subscription", "userId")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "profileId")

  /**
   * Caches the reflective constructor after its first lookup so later calls skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<NpoParameters>? = null

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("NpoParameters").append(')') }

  override fun fromJson(reader: JsonReader): NpoParameters {
    var profileId: String? = null
    var pseudoId: String? = null
    var subscription: String? = null
    var userId: String? = null
    // Bits 0 to 3 match the four constructor parameters and are cleared as each key is read, even
    // when its value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          profileId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 0).inv()
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          pseudoId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 1).inv()
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          subscription = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 2).inv()
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          userId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and (1 shl 3).inv()
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 is -1 with the low four bits cleared, so it matches only when every key was
    // present.
    if (mask0 == 0xfffffff0.toInt()) {
      return NpoParameters(
        profileId = profileId,
        pseudoId = pseudoId,
        subscription = subscription,
        userId = userId
      )
    }
    // Example: JSON holding only profileId leaves the mask at 0xfffffffe, so pseudoId,
    // subscription and userId take their defaults.
    val localConstructor: Constructor<NpoParameters> = this.constructorRef ?:
        NpoParameters::class.java.getDeclaredConstructor(String::class.java, String::class.java,
        String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it }
    // The mask selects which parameters are defaulted, and the trailing null fills the marker
    // parameter of the default-argument constructor.
    return localConstructor.newInstance(
        profileId,
        pseudoId,
        subscription,
        userId,
        mask0,
        null
    )
  }

  /**
   * A null value is rejected; all four keys are written in fixed order even when their values are
   * null.
   */
  override fun toJson(writer: JsonWriter, value_: NpoParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("profileId")
    nullableStringAdapter.toJson(writer, value_.profileId)
    writer.name("pseudoid")
    nullableStringAdapter.toJson(writer, value_.pseudoId)
    writer.name("subscription")
    nullableStringAdapter.toJson(writer, value_.subscription)
    writer.name("userId")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.endObject()
  }
}

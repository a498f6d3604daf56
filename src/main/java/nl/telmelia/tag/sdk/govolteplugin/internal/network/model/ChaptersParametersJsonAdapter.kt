/*
 * Moshi adapter that reads and writes ChaptersParameters. fromJson walks the object and records in
 * a bitmask which of the three keys appeared. When all three appeared it uses the plain
 * constructor; otherwise it uses the Kotlin default-argument constructor, found once by reflection
 * and cached. toJson writes all three keys in a fixed order.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ChaptersParametersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ChaptersParameters>() {
  /**
   * Index order here fixes the bit each key clears in fromJson: chapter1 is bit 0, chapter2 bit 1,
   * chapter3 bit 2, so reordering needs matching mask changes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chapter1", "chapter2", "chapter3")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "chapter1")

  /**
   * Cached constructor lookup; volatile so other threads see it, and a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<ChaptersParameters>? = null

  override fun toString(): String = buildString(capacity = 40) {
    append("GeneratedJsonAdapter(").append("ChaptersParameters").append(')')
  }

  override fun fromJson(reader: JsonReader): ChaptersParameters {
    var chapter1: String? = null
    var chapter2: String? = null
    var chapter3: String? = null
    // Each cleared bit marks a property that was present in the JSON; set bits get their default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          chapter1 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }

        1 -> {
          chapter2 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }

        2 -> {
          chapter3 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }

        -1 -> {
          // selectName leaves an unknown name unread, so it must be skipped before its value.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three bits cleared leaves 0xfffffff8; for example, only chapter1 present gives
    // 0xfffffffe, which falls to the else branch so chapter2 and chapter3 take their defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      ChaptersParameters(
        chapter1 = chapter1,
        chapter2 = chapter2,
        chapter3 = chapter3,
      )
    } else {
      val localConstructor: Constructor<ChaptersParameters> = this.constructorRef ?: ChaptersParameters::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        chapter1,
        chapter2,
        chapter3,
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ChaptersParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chapter1")
    nullableStringAdapter.toJson(writer, value_.chapter1)
    writer.name("chapter2")
    nullableStringAdapter.toJson(writer, value_.chapter2)
    writer.name("chapter3")
    nullableStringAdapter.toJson(writer, value_.chapter3)
    writer.endObject()
  }
}

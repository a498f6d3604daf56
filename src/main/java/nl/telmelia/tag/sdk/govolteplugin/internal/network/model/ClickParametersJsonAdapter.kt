/*
 * Moshi adapter for ClickParameters that maps the snake_case JSON keys to its seven properties.
 * fromJson collects values in locals and clears one mask bit per key found. If all seven were seen
 * it uses the primary constructor; otherwise it uses the reflected Kotlin default-argument
 * constructor, passing the mask so absent properties get their defaults. toJson writes all seven
 * keys in a fixed order and throws when given a null value.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ClickParametersJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClickParameters>() {
  /**
   * Position in this list equals the bit index cleared in fromJson, from chapter_1 at bit 0 to
   * type at bit 6.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("chapter_1", "chapter_2",
      "chapter_3", "name", "position_x", "position_y", "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "chapter1")

  /**
   * The boxed Int type lets both positions be read and written as null.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "positionX")

  @Volatile
  private var constructorRef: Constructor<ClickParameters>? = null

  override fun toString(): String = buildString(capacity = 37) {
    append("GeneratedJsonAdapter(").append("ClickParameters").append(')')
  }

  override fun fromJson(reader: JsonReader): ClickParameters {
    var chapter1: String? = null
    var chapter2: String? = null
    var chapter3: String? = null
    var name: String? = null
    var positionX: Int? = null
    var positionY: Int? = null
    var type: String? = null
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

        3 -> {
          name = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }

        4 -> {
          positionX = nullableIntAdapter.fromJson(reader)
          // A key present with a JSON null still clears its bit; the property then gets null, the
          // same as its default.
          mask0 = mask0 and 0xffffffef.toInt()
        }

        5 -> {
          positionY = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }

        6 -> {
          type = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        -1 -> {
          // Unknown keys are skipped name first, then value, so extra fields in the payload are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Seven cleared bits leave 0xffffff80. For example, with position_x and position_y missing,
    // bits 4 and 5 stay set and the mask is 0xffffffb0, so the default constructor runs.
    return if (mask0 == 0xffffff80.toInt()) {
      ClickParameters(
        chapter1 = chapter1,
        chapter2 = chapter2,
        chapter3 = chapter3,
        name = name,
        positionX = positionX,
        positionY = positionY,
        type = type,
      )
    } else {
      // The parameter list mirrors the seven properties in declaration order, with the Ints boxed,
      // followed by the mask and the marker; it must change whenever ClickParameters changes.
      val localConstructor: Constructor<ClickParameters> = this.constructorRef ?: ClickParameters::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
        chapter1,
        chapter2,
        chapter3,
        name,
        positionX,
        positionY,
        type,
        mask0,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ClickParameters?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("chapter_1")
    nullableStringAdapter.toJson(writer, value_.chapter1)
    writer.name("chapter_2")
    nullableStringAdapter.toJson(writer, value_.chapter2)
    writer.name("chapter_3")
    nullableStringAdapter.toJson(writer, value_.chapter3)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("position_x")
    nullableIntAdapter.toJson(writer, value_.positionX)
    writer.name("position_y")
    nullableIntAdapter.toJson(writer, value_.positionY)
    writer.name("type")
    nullableStringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}

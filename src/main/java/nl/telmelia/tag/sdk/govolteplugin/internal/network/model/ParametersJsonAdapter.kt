/*
 * Converts Parameters to and from JSON with Moshi. fromJson reads an object key by key through the
 * options table and hands each known key to a child adapter. It records the fields it has seen in
 * a bit mask. When all ten were seen it calls the primary constructor; otherwise it calls the
 * reflective default-arguments constructor, so unseen fields take their declared defaults. toJson
 * writes the ten keys in a fixed order and delegates each value to the same child adapters.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Child adapters are resolved from the given Moshi once, when this adapter is constructed, so that
 * instance must be able to supply adapters for every nested parameter type.
 */
class ParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Parameters>() {
  /**
   * Index order here decides the numbers selectName returns in fromJson and the mask bit each
   * field owns. The keys must stay in the same order as the when branches and the constructor
   * parameters.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("click", "condition",
      "customLabels", "location", "npo", "recommendation", "referrer", "screen", "stream",
      "topspin")

  private val nullableClickParametersAdapter: JsonAdapter<ClickParameters?> =
      moshi.adapter(ClickParameters::class.java, emptySet(), "click")

  /**
   * Shared by condition, location and referrer; the last argument names only the first of them
   * when Moshi reports an error.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "condition")

  private val nullableCustomLabelsAdapter: JsonAdapter<CustomLabels?> =
      moshi.adapter(CustomLabels::class.java, emptySet(), "customLabels")

  /**
   * The name passed is the property name rather than the JSON key npo; topspinParameters below
   * works the same way.
   */
  private val nullableNpoParametersAdapter: JsonAdapter<NpoParameters?> =
      moshi.adapter(NpoParameters::class.java, emptySet(), "npoParameters")

  private val nullableRecommendationParametersAdapter:
      JsonAdapter<RecommendationParameters?> = moshi.adapter(RecommendationParameters::class.java,
      emptySet(), "recommendation")

  private val nullableScreenParametersAdapter: JsonAdapter<ScreenParameters?> =
      moshi.adapter(ScreenParameters::class.java, emptySet(), "screen")

  private val nullableStreamParametersAdapter: JsonAdapter<StreamParameters?> =
      moshi.adapter(StreamParameters::class.java, emptySet(), "stream")

  private val nullableTopspinParametersAdapter: JsonAdapter<TopspinParameters?> =
      moshi.adapter(TopspinParameters::class.java, emptySet(), "topspinParameters")

  /**
   * Cached reflective constructor, read and written without locking. Two threads may both look it
   * up, and either one's result is stored.
   */
  @Volatile
  private var constructorRef: Constructor<Parameters>? = null

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("Parameters").append(')')
  }

  override fun fromJson(reader: JsonReader): Parameters {
    var click: ClickParameters? = null
    var condition: String? = null
    var customLabels: CustomLabels? = null
    var location: String? = null
    var npoParameters: NpoParameters? = null
    var recommendation: RecommendationParameters? = null
    var referrer: String? = null
    var screen: ScreenParameters? = null
    var stream: StreamParameters? = null
    var topspinParameters: TopspinParameters? = null
    // The value -1 sets every bit. Bit i stands for the field at options index i and is cleared
    // when that key is read, even if its value is JSON null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matching index in options, or -1 for a key that is not listed
      // there.
      when (reader.selectName(this.options)) {
        0 -> {
          click = this.nullableClickParametersAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          condition = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          customLabels = this.nullableCustomLabelsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          location = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          npoParameters = this.nullableNpoParametersAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          recommendation = this.nullableRecommendationParametersAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          referrer = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          screen = this.nullableScreenParametersAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          stream = this.nullableStreamParametersAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          topspinParameters = this.nullableTopspinParametersAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consuming the value as well leaves the reader at the next key, so hasNext and
          // selectName keep working.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value -1024 has only the low ten bits clear, meaning every key was read. For example,
    // JSON with only click and condition leaves the mask at -4 (bits 0 and 1 cleared), so the
    // reflective path below is taken.
    if (mask0 == -1024) {
      return Parameters(
        click = click,
        condition = condition,
        customLabels = customLabels,
        location = location,
        npoParameters = npoParameters,
        recommendation = recommendation,
        referrer = referrer,
        screen = screen,
        stream = stream,
        topspinParameters = topspinParameters
      )
    }
    // For partial input, the synthetic constructor Kotlin emits for default arguments is used;
    // each set bit in the mask tells it to replace that parameter with its default.
    var localConstructor: Constructor<Parameters>? = this.constructorRef
    if (localConstructor == null) {
      // The parameter list is the ten field types, then the int mask, then Moshi's marker class,
      // matching the signature of that synthetic constructor.
      localConstructor =
          Parameters::class.java.getDeclaredConstructor(ClickParameters::class.java, String::class.java,
          CustomLabels::class.java, String::class.java, NpoParameters::class.java,
          RecommendationParameters::class.java, String::class.java, ScreenParameters::class.java,
          StreamParameters::class.java, TopspinParameters::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructor
    }
    // Unseen fields are still passed as null but are ignored because their mask bits are set. The
    // trailing null fills the marker parameter.
    return localConstructor.newInstance(
        click,
        condition,
        customLabels,
        location,
        npoParameters,
        recommendation,
        referrer,
        screen,
        stream,
        topspinParameters,
        mask0,
        null)
  }

  override fun toJson(writer: JsonWriter, value: Parameters?) {
    // A null Parameters is refused here; wrapping the adapter with nullSafe deals with null before
    // this method is reached.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is named even when its value is null; whether a null value is actually written
    // depends on the child adapter and the writer's serializeNulls setting.
    writer.name("click")
    this.nullableClickParametersAdapter.toJson(writer, value.click)
    writer.name("condition")
    this.nullableStringAdapter.toJson(writer, value.condition)
    writer.name("customLabels")
    this.nullableCustomLabelsAdapter.toJson(writer, value.customLabels)
    writer.name("location")
    this.nullableStringAdapter.toJson(writer, value.location)
    writer.name("npo")
    this.nullableNpoParametersAdapter.toJson(writer, value.npoParameters)
    writer.name("recommendation")
    this.nullableRecommendationParametersAdapter.toJson(writer, value.recommendation)
    writer.name("referrer")
    this.nullableStringAdapter.toJson(writer, value.referrer)
    writer.name("screen")
    this.nullableScreenParametersAdapter.toJson(writer, value.screen)
    writer.name("stream")
    this.nullableStreamParametersAdapter.toJson(writer, value.stream)
    writer.name("topspin")
    this.nullableTopspinParametersAdapter.toJson(writer, value.topspinParameters)
    writer.endObject()
  }
}

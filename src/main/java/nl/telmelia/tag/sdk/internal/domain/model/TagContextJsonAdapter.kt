/*
 * Converts TagContext objects to and from JSON objects with Moshi, using one delegate adapter per
 * property type. fromJson accepts names in any order, matches each against the options table by
 * index, keeps each value in a local variable, and records in a bit mask which of the four
 * defaulted properties were present. When all four are present it calls the TagContext constructor
 * directly. Otherwise it looks up, caches and invokes the synthetic defaults constructor, passing
 * the mask so the missing ones take their defaults. toJson writes all ten properties in one fixed
 * order.
 */
package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import nl.telmelia.tag.sdk.model.EnvironmentType

class TagContextJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TagContext>() {
  /**
   * Order matters here: selectName returns the position of a matched name in this list, and the
   * when branches in fromJson are keyed on those positions 0 to 9.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "brand",
        "brandId",
        "platform",
        "platformVersion",
        "environment",
        "isDebug",
        "userId",
        "userProfile",
        "userSubscription",
        "userPseudoId",
      )

  /**
   * Shared by every non-null String property (brand, platform, platformVersion, userSubscription);
   * wherever it yields null, fromJson turns that into an unexpectedNull error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "brand")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "brandId")

  /**
   * Nullable, so a JSON null and an absent environment key both leave environment null; this
   * property has no bit in the mask.
   */
  private val nullableEnvironmentTypeAdapter: JsonAdapter<EnvironmentType?> =
      moshi.adapter(EnvironmentType::class.java, emptySet(), "environment")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isDebug")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "userId")

  @Volatile
  private var constructorRef: Constructor<TagContext>? = null

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("TagContext").append(')')
  }

  override fun fromJson(reader: JsonReader): TagContext {
    var brand: String? = null
    var brandId: Int? = null
    var platform: String? = null
    var platformVersion: String? = null
    var environment: EnvironmentType? = null
    var isDebug: Boolean? = null
    var userId: String? = null
    var userProfile: String? = null
    var userSubscription: String? = null
    var userPseudoId: String? = null
    // Starts with every bit set. Bits 6 to 9 match the constructor parameter positions of userId,
    // userProfile, userSubscription and userPseudoId, and each bit is cleared when its key is
    // read. Any bit still set at the end tells the defaults constructor to use the default for
    // that parameter.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key runs its branch again, so the later value overwrites the earlier one.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand",
              reader)
        }
        1 -> {
          brandId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brandId", "brandId",
              reader)
        }
        2 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
        }
        3 -> {
          platformVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "platformVersion", "platformVersion", reader)
        }
        4 -> {
          environment = nullableEnvironmentTypeAdapter.fromJson(reader)
        }
        5 -> {
          isDebug = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDebug",
              "isDebug", reader)
        }
        6 -> {
          userId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x40.inv()
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          userProfile = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x80.inv()
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          // Unlike its neighbours, userSubscription is read as non-null, so an explicit JSON null
          // throws here instead of falling back to the default. Bit 8 is cleared only after this
          // check passes.
          userSubscription = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "userSubscription", "userSubscription", reader)
          // $mask = $mask and 0x100.inv()
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          userPseudoId = nullableStringAdapter.fromJson(reader)
          // $mask = $mask and 0x200.inv()
          mask0 = mask0 and 0xfffffdff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffffc3f is all bits set except 6 to 9, so it matches only when all four defaulted keys
    // were read. Example: JSON with userId alone leaves the mask at 0xffffffbf, with bits 7, 8 and
    // 9 still set. The else branch then runs and those three take their defaults.
    if (mask0 == 0xfffffc3f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return TagContext(
        brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
        brandId = brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        platformVersion = platformVersion ?: throw Util.missingProperty("platformVersion",
            "platformVersion", reader),
        environment = environment,
        isDebug = isDebug ?: throw Util.missingProperty("isDebug", "isDebug", reader),
        userId = userId,
        userProfile = userProfile,
        userSubscription = userSubscription as String,
        userPseudoId = userPseudoId
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          TagContext::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
              String::class.java, String::class.java, EnvironmentType::class.java,
              Boolean::class.java, String::class.java, String::class.java, String::class.java,
              String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // The argument list must line up with the parameter types in the lookup above: the ten
      // properties, then the mask as the Int, then null for the DefaultConstructorMarker slot. The
      // required properties are still checked with missingProperty, because the mask tracks only
      // the four defaulted ones.
      return localConstructor.newInstance(
          brand ?: throw Util.missingProperty("brand", "brand", reader),
          brandId ?: throw Util.missingProperty("brandId", "brandId", reader),
          platform ?: throw Util.missingProperty("platform", "platform", reader),
          platformVersion ?: throw Util.missingProperty("platformVersion", "platformVersion",
              reader),
          environment,
          isDebug ?: throw Util.missingProperty("isDebug", "isDebug", reader),
          userId,
          userProfile,
          userSubscription,
          userPseudoId,
          mask0,
          /*DefaultConstructorMarker*/null
      )
    }
  }

  /**
   * Writes every property, null ones included, under the same names fromJson accepts, so the
   * output can be read back by this adapter.
   */
  override fun toJson(writer: JsonWriter, value_: TagContext?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Property order is fixed here and does not depend on the options table, since readers of the
    // output match by name.
    writer.beginObject()
    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)
    writer.name("brandId")
    intAdapter.toJson(writer, value_.brandId)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("platformVersion")
    stringAdapter.toJson(writer, value_.platformVersion)
    writer.name("environment")
    nullableEnvironmentTypeAdapter.toJson(writer, value_.environment)
    writer.name("isDebug")
    booleanAdapter.toJson(writer, value_.isDebug)
    writer.name("userId")
    nullableStringAdapter.toJson(writer, value_.userId)
    writer.name("userProfile")
    nullableStringAdapter.toJson(writer, value_.userProfile)
    writer.name("userSubscription")
    stringAdapter.toJson(writer, value_.userSubscription)
    writer.name("userPseudoId")
    nullableStringAdapter.toJson(writer, value_.userPseudoId)
    writer.endObject()
  }
}

/*
 * Converts TopspinParameters to and from JSON objects with Moshi. Reading walks the object key by
 * key, matches each key against a fixed options table and hands the value to one of three nested
 * adapters (String, Int or ChaptersParameters). An Int bit mask records which of the twelve
 * properties were present. When every key appeared the plain constructor is called; otherwise a
 * cached, reflected defaults constructor receives the mask so absent properties take their
 * declared defaults. Writing emits all twelve keys in a fixed order through the same nested
 * adapters.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class TopspinParametersJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TopspinParameters>() {

    /**
     * Caches the reflected defaults constructor after its first lookup so later reads skip
     * reflection; volatile makes the stored value visible to other threads, and two threads racing
     * on the first lookup only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TopspinParameters>? = null

    /**
     * The key order fixes the index selectName returns, so it must match the when branches in
     * fromJson; content_context_id and nmoid are spelled differently from the properties they
     * fill.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "avType", "brand", "brandId", "environment", "broadcaster", "chapters", "content_context_id",
        "nmoid", "pageName", "platformType", "platformVersion", "program",
    )

    /**
     * One nullable String adapter serves all ten String properties.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "avType",
    )

    /**
     * Int is requested as its boxed class so a JSON null reads as null instead of failing.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "brandId",
    )

    private val nullableChaptersParametersAdapter: JsonAdapter<ChaptersParameters?> = moshi.adapter(
        ChaptersParameters::class.java, emptySet(), "chapters",
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(TopspinParameters)"
    }

    /**
     * Expects the reader to sit at the start of an object; keys may arrive in any order, and a key
     * seen twice keeps its last value.
     */
    override fun fromJson(reader: JsonReader): TopspinParameters? {
        return reader.run {
            beginObject()

            // Each read field clears its bit; set bits mark fields left to their defaults
            var mask0 = -1
            // A key present with JSON null leaves its property null but still clears its bit, so
            // an explicit null overrides that property's default.
            var avType: String? = null
            var brand: String? = null
            var brandId: Int? = null
            var environment: String? = null
            var broadcaster: String? = null
            var chapters: ChaptersParameters? = null
            var contentContextId: String? = null
            var nmoId: String? = null
            var pageName: String? = null
            var platformType: String? = null
            var platformVersion: String? = null
            var program: String? = null

            while (hasNext()) {
                when (selectName(options)) {
                    0 -> {
                        avType = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffffe.toInt()
                    }

                    1 -> {
                        brand = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }

                    2 -> {
                        brandId = nullableIntAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffffb.toInt()
                    }

                    3 -> {
                        environment = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffff7.toInt()
                    }

                    4 -> {
                        broadcaster = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xffffffef.toInt()
                    }

                    5 -> {
                        chapters = nullableChaptersParametersAdapter.fromJson(this)
                        mask0 = mask0 and 0xffffffdf.toInt()
                    }

                    6 -> {
                        contentContextId = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xffffffbf.toInt()
                    }

                    7 -> {
                        nmoId = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xffffff7f.toInt()
                    }

                    8 -> {
                        pageName = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffeff.toInt()
                    }

                    9 -> {
                        platformType = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffdff.toInt()
                    }

                    10 -> {
                        platformVersion = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffffbff.toInt()
                    }

                    11 -> {
                        program = nullableStringAdapter.fromJson(this)
                        mask0 = mask0 and 0xfffff7ff.toInt()
                    }

                    -1 -> {
                        // Keys not in options (selectName returns -1) are dropped together with
                        // their whole value, nested objects included, so extra fields in a payload
                        // don't break parsing.
                        skipName()
                        skipValue()
                    }
                }
            }
            endObject()
            // With all twelve keys read, bits 0 to 11 are clear, leaving 0xfffff000. Example: if
            // only avType and brandId arrive, mask0 is -1 with bits 0 and 2 cleared, 0xfffffffa,
            // so the defaults path runs with the other ten bits set.
            if (mask0 == 0xfffff000.toInt()) {
                TopspinParameters(
                    avType = avType,
                    brand = brand,
                    brandId = brandId,
                    environment = environment,
                    broadcaster = broadcaster,
                    chapters = chapters,
                    contentContextId = contentContextId,
                    nmoId = nmoId,
                    pageName = pageName,
                    platformType = platformType,
                    platformVersion = platformVersion,
                    program = program,
                )
            } else {
                // Missing fields: the synthetic defaults constructor fills them in
                val localConstructor: Constructor<TopspinParameters> = constructorRef
                    ?: TopspinParameters::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, Int::class.javaObjectType, String::class.java,
                        String::class.java, ChaptersParameters::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { constructorRef = it }
                // The twelve values go in declaration order, then mask0 and a null marker; each
                // set bit in mask0 makes the constructor ignore the passed value and use that
                // property's default.
                localConstructor.newInstance(
                    avType,
                    brand,
                    brandId,
                    environment,
                    broadcaster,
                    chapters,
                    contentContextId,
                    nmoId,
                    pageName,
                    platformType,
                    platformVersion,
                    program,
                    mask0,
                    null,
                )
            }
        }
    }

    /**
     * Writes every key in options order, sending null properties through the nullable adapters, so
     * whether their keys appear follows the writer's null settings; a null value itself is
     * rejected.
     */
    override fun toJson(writer: JsonWriter, value: TopspinParameters?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.run {
            beginObject()
            name("avType")
            nullableStringAdapter.toJson(writer, value.avType)
            name("brand")
            nullableStringAdapter.toJson(writer, value.brand)
            name("brandId")
            nullableIntAdapter.toJson(writer, value.brandId)
            name("environment")
            nullableStringAdapter.toJson(writer, value.environment)
            name("broadcaster")
            nullableStringAdapter.toJson(writer, value.broadcaster)
            name("chapters")
            nullableChaptersParametersAdapter.toJson(writer, value.chapters)
            name("content_context_id")
            nullableStringAdapter.toJson(writer, value.contentContextId)
            name("nmoid")
            nullableStringAdapter.toJson(writer, value.nmoId)
            name("pageName")
            nullableStringAdapter.toJson(writer, value.pageName)
            name("platformType")
            nullableStringAdapter.toJson(writer, value.platformType)
            name("platformVersion")
            nullableStringAdapter.toJson(writer, value.platformVersion)
            name("program")
            nullableStringAdapter.toJson(writer, value.program)
            endObject()
        }
    }
}

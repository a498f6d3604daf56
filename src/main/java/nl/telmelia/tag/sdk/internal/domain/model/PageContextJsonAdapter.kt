/*
 * Converts PageContext to and from JSON objects with Moshi's streaming reader and writer. fromJson
 * matches each name against a fixed option table, keeps values in locals and records which
 * optional properties appeared in a bit mask. It then calls the primary constructor if all of them
 * appeared, and otherwise a cached reflective defaults constructor. toJson writes all seventeen
 * properties in table order, so positions in the table, the when branches and the mask bits must
 * stay aligned with PageContext's parameter order.
 */
package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "EnumEntryName",
    "RedundantVisibilityModifier",
    "UnusedImport",
)
public class PageContextJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PageContext>() {
    /**
     * selectName returns the position of a name in this list, so entry i selects branch i in
     * fromJson and, for i from 1 to 16, clears mask bit i; reordering or inserting names means
     * changing both together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "pageName",
            "contentContextId",
            "queryContext",
            "condition",
            "errorCode",
            "broadcasters",
            "program",
            "location",
            "referrer",
            "chapter1",
            "chapter2",
            "chapter3",
            "customLabel1",
            "customLabel2",
            "customLabel3",
            "customLabel4",
            "customLabel5",
        )

    /**
     * Used only for pageName; a null it returns is turned into an error by the caller, since
     * pageName has no default.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pageName")

    /**
     * Shared by all sixteen optional properties, not only the one named here.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "contentContextId")

    /**
     * Caches the defaults constructor after its first lookup; Volatile makes a stored reference
     * visible to other threads, and concurrent first calls at worst each repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<PageContext>? = null

    /**
     * Capacity 33 is the exact result length: "GeneratedJsonAdapter(" is 21, "PageContext" is 11,
     * and ")" is 1.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PageContext").append(')')
    }

    override fun fromJson(reader: JsonReader): PageContext {
        var pageName: String? = null
        var contentContextId: String? = null
        var queryContext: String? = null
        var condition: String? = null
        var errorCode: String? = null
        var broadcasters: String? = null
        var program: String? = null
        var location: String? = null
        var referrer: String? = null
        var chapter1: String? = null
        var chapter2: String? = null
        var chapter3: String? = null
        var customLabel1: String? = null
        var customLabel2: String? = null
        var customLabel3: String? = null
        var customLabel4: String? = null
        var customLabel5: String? = null
        // Every bit starts set, meaning use the default; reading optional property i clears bit i.
        // Example: if only contentContextId (bit 1, 0x2) and referrer (bit 8, 0x100) appear, the
        // mask ends as 0xfffffefd.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName alone would leave the value unread; skipValue consumes it,
                    // including any nested object or array, so the loop resumes on the next name.
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for pageName fails here at once, while an absent pageName fails
                    // only after endObject; a repeated name overwrites the earlier value.
                    pageName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "pageName",
                        "pageName",
                        reader,
                    )
                }

                1 -> {
                    contentContextId = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // passed on as given rather than replaced by the default; the same holds for
                    // every branch below.
                    mask = mask and 0xfffffffd.toInt()
                }

                2 -> {
                    queryContext = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }

                3 -> {
                    condition = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }

                4 -> {
                    errorCode = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }

                5 -> {
                    broadcasters = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }

                6 -> {
                    program = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }

                7 -> {
                    location = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }

                8 -> {
                    referrer = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffeff.toInt()
                }

                9 -> {
                    chapter1 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }

                10 -> {
                    chapter2 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }

                11 -> {
                    chapter3 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }

                12 -> {
                    customLabel1 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }

                13 -> {
                    customLabel2 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }

                14 -> {
                    customLabel3 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffbfff.toInt()
                }

                15 -> {
                    customLabel4 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffff7fff.toInt()
                }

                16 -> {
                    customLabel5 = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffeffff.toInt()
                }
            }
        }
        // Consumes the closing brace before either constructor path runs, so the reader is left
        // past this object.
        reader.endObject()
        // 0xfffe0001 is -1 with bits 1 to 16 cleared, reached only when all sixteen optional names
        // appeared; bit 0 stays set because pageName has no default. A duplicate name clears the
        // same bit again without effect.
        if (mask == 0xfffe0001.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PageContext(
                pageName = pageName ?: throw Util.missingProperty("pageName", "pageName", reader),
                contentContextId = contentContextId,
                queryContext = queryContext,
                condition = condition,
                errorCode = errorCode,
                broadcasters = broadcasters,
                program = program,
                location = location,
                referrer = referrer,
                chapter1 = chapter1,
                chapter2 = chapter2,
                chapter3 = chapter3,
                customLabel1 = customLabel1,
                customLabel2 = customLabel2,
                customLabel3 = customLabel3,
                customLabel4 = customLabel4,
                customLabel5 = customLabel5,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<PageContext> =
                this.constructorRef ?: PageContext::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // Arguments must match the lookup order: seventeen property values, then the mask
            // whose set bits tell the defaults constructor which parameters to replace with their
            // defaults, then null for the marker parameter. The pageName check runs first, so a
            // missing pageName throws before the call.
            return localConstructor.newInstance(
                /* p0 = */ pageName ?: throw Util.missingProperty("pageName", "pageName", reader),
                /* p1 = */ contentContextId,
                /* p2 = */ queryContext,
                /* p3 = */ condition,
                /* p4 = */ errorCode,
                /* p5 = */ broadcasters,
                /* p6 = */ program,
                /* p7 = */ location,
                /* p8 = */ referrer,
                /* p9 = */ chapter1,
                /* p10 = */ chapter2,
                /* p11 = */ chapter3,
                /* p12 = */ customLabel1,
                /* p13 = */ customLabel2,
                /* p14 = */ customLabel3,
                /* p15 = */ customLabel4,
                /* p16 = */ customLabel5,
                /* p17 = */ mask,
                /* p18 = */ null,
            )
        }
    }

    /**
     * Writes names in the same order as the option table; null values go through
     * nullableStringAdapter, and whether their names appear in the output depends on the writer's
     * serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: PageContext?) {
        // Only non-null values are accepted here; wrapping this adapter with nullSafe() writes a
        // null value as JSON null before this method is reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageName")
        stringAdapter.toJson(writer, value_.pageName)
        writer.name("contentContextId")
        nullableStringAdapter.toJson(writer, value_.contentContextId)
        writer.name("queryContext")
        nullableStringAdapter.toJson(writer, value_.queryContext)
        writer.name("condition")
        nullableStringAdapter.toJson(writer, value_.condition)
        writer.name("errorCode")
        nullableStringAdapter.toJson(writer, value_.errorCode)
        writer.name("broadcasters")
        nullableStringAdapter.toJson(writer, value_.broadcasters)
        writer.name("program")
        nullableStringAdapter.toJson(writer, value_.program)
        writer.name("location")
        nullableStringAdapter.toJson(writer, value_.location)
        writer.name("referrer")
        nullableStringAdapter.toJson(writer, value_.referrer)
        writer.name("chapter1")
        nullableStringAdapter.toJson(writer, value_.chapter1)
        writer.name("chapter2")
        nullableStringAdapter.toJson(writer, value_.chapter2)
        writer.name("chapter3")
        nullableStringAdapter.toJson(writer, value_.chapter3)
        writer.name("customLabel1")
        nullableStringAdapter.toJson(writer, value_.customLabel1)
        writer.name("customLabel2")
        nullableStringAdapter.toJson(writer, value_.customLabel2)
        writer.name("customLabel3")
        nullableStringAdapter.toJson(writer, value_.customLabel3)
        writer.name("customLabel4")
        nullableStringAdapter.toJson(writer, value_.customLabel4)
        writer.name("customLabel5")
        nullableStringAdapter.toJson(writer, value_.customLabel5)
        writer.endObject()
    }
}

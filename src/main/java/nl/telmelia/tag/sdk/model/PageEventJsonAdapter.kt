/*
 * Converts PageEvent to and from JSON objects by handing each field to a Moshi adapter for its
 * type. fromJson reads names in any order, skips unknown ones and records in a bitmask which
 * optional fields appeared. That mask then chooses between the plain constructor and Kotlin's
 * defaults constructor, which is looked up by reflection and cached. toJson writes the four fields
 * in a fixed order, and the field adapters are built once per adapter instance from the Moshi
 * passed in.
 */
package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

import nl.telmelia.tag.sdk.internal.domain.model.PageContext

@Suppress("unused", "DEPRECATION", "JSON_FORMAT_REDUNDANT", "FunctionName", "SpellCheckingInspection", "LocalVariableName")
class PageEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PageEvent>() {
    /**
     * The position of each name in this list is the branch number selectName returns below, and -1
     * means the name is none of these four.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("pageContext", "clickEvent",
            "streamEvent", "recommendationEvent")

    private val pageContextAdapter: JsonAdapter<PageContext> =
            moshi.adapter(PageContext::class.java, emptySet(), "pageContext")

    private val nullableClickEventAdapter: JsonAdapter<ClickEvent?> =
            moshi.adapter(ClickEvent::class.java, emptySet(), "clickEvent")

    private val nullableStreamEventAdapter: JsonAdapter<StreamEvent?> =
            moshi.adapter(StreamEvent::class.java, emptySet(), "streamEvent")

    private val nullableRecommendationEventAdapter: JsonAdapter<RecommendationEvent?> =
            moshi.adapter(RecommendationEvent::class.java, emptySet(), "recommendationEvent")

    override fun toString(): String {
        return "GeneratedJsonAdapter(PageEvent)"
    }

    @Volatile
    private var constructorRef: Constructor<PageEvent>? = null

    override fun fromJson(reader: JsonReader): PageEvent {
        // All bits start set. Bits 1, 2 and 3 are cleared when clickEvent, streamEvent and
        // recommendationEvent are read, and a set bit means "use the default". Bit 0 is never
        // cleared, because pageContext has no default.
        var mask0 = -1
        var pageContext: PageContext? = null
        var clickEvent: ClickEvent? = null
        var streamEvent: StreamEvent? = null
        var recommendationEvent: RecommendationEvent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for pageContext fails here with unexpectedNull, while an
                // absent pageContext fails later with missingProperty.
                0 -> pageContext = pageContextAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("pageContext", "pageContext", reader)
                1 -> {
                    clickEvent = nullableClickEventAdapter.fromJson(reader)
                    // The bit is cleared even when the value read is null, so an explicit null
                    // counts as present.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    streamEvent = nullableStreamEventAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    recommendationEvent = nullableRecommendationEventAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff1 is -1 with bits 1 to 3 cleared, meaning all three optional fields appeared.
        // For example, if only clickEvent is present the mask is 0xfffffffd, so the else branch
        // runs and the constructor defaults the other two fields.
        if (mask0 == 0xfffffff1.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return PageEvent(
                    pageContext = pageContext ?: throw Util.missingProperty("pageContext", "pageContext", reader),
                    clickEvent = clickEvent,
                    streamEvent = streamEvent,
                    recommendationEvent = recommendationEvent
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PageEvent> = this.constructorRef ?:
                    PageEvent::class.java.getDeclaredConstructor(PageContext::class.java,
                    ClickEvent::class.java, StreamEvent::class.java, RecommendationEvent::class.java,
                    Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                // Stored so that later calls skip the reflective lookup.
                this.constructorRef = it
            }
            // The mask is passed as the extra Int argument, and the trailing marker argument is
            // null.
            return localConstructor.newInstance(
          pageContext ?: throw Util.missingProperty("pageContext", "pageContext", reader),
          clickEvent,
          streamEvent,
          recommendationEvent,
          mask0,
          /* DefaultConstructorMarker */ null
        )
        }
    }

    /**
     * Always writes all four names, including null event fields, in the same order as options. A
     * null PageEvent itself is rejected.
     */
    override fun toJson(writer: JsonWriter, value_: PageEvent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("pageContext")
        pageContextAdapter.toJson(writer, value_.pageContext)
        writer.name("clickEvent")
        nullableClickEventAdapter.toJson(writer, value_.clickEvent)
        writer.name("streamEvent")
        nullableStreamEventAdapter.toJson(writer, value_.streamEvent)
        writer.name("recommendationEvent")
        nullableRecommendationEventAdapter.toJson(writer, value_.recommendationEvent)
        writer.endObject()
    }
}

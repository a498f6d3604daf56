/*
 * Converts a TagEvent to and from a JSON object with five named fields. Reading and writing for
 * each field is handed to its own nested adapter, and all five come from the Moshi instance when
 * the class is built. fromJson rejects an explicit null for any known field, and rejects any of
 * the five fields that never appears. toJson always writes every field in one fixed order and
 * refuses a null event.
 */
package nl.telmelia.tag.sdk.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import nl.telmelia.tag.sdk.internal.domain.model.InferredContext
import nl.telmelia.tag.sdk.internal.domain.model.PlatformContext
import nl.telmelia.tag.sdk.internal.domain.model.TagContext

class TagEventJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TagEvent>() {
    /**
     * The position of each name sets the index that selectName returns, and the cases 0 to 4 in
     * fromJson depend on that position. Reordering this list without changing those cases would
     * store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "eventType",
        "inferredContext",
        "platformContext",
        "tagContext",
        "pageEvent")

    /**
     * Each nested adapter is looked up once, with no qualifier annotations, and then reused for
     * every call. The field name passed here is the one Moshi uses when it reports errors.
     */
    private val eventTypeAdapter: JsonAdapter<EventType> = moshi.adapter(EventType::class.java, emptySet(),
        "eventType")

    private val inferredContextAdapter: JsonAdapter<InferredContext> =
        moshi.adapter(InferredContext::class.java, emptySet(), "inferredContext")

    private val platformContextAdapter: JsonAdapter<PlatformContext> =
        moshi.adapter(PlatformContext::class.java, emptySet(), "platformContext")

    private val tagContextAdapter: JsonAdapter<TagContext> =
        moshi.adapter(TagContext::class.java, emptySet(), "tagContext")

    private val pageEventAdapter: JsonAdapter<PageEvent> = moshi.adapter(PageEvent::class.java,
        emptySet(), "pageEvent")

    override fun fromJson(reader: JsonReader): TagEvent {
        // Each local stays null until its field is read. If a name appears twice, the later value
        // overwrites the earlier one.
        var eventType: EventType? = null
        var inferredContext: InferredContext? = null
        var platformContext: PlatformContext? = null
        var tagContext: TagContext? = null
        var pageEvent: PageEvent? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here fails at once, so it is never treated the same as a missing
                    // field.
                    eventType = eventTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("eventType", "eventType", reader)
                }
                1 -> {
                    inferredContext = inferredContextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inferredContext", "inferredContext", reader)
                }
                2 -> {
                    platformContext = platformContextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platformContext", "platformContext", reader)
                }
                3 -> {
                    tagContext = tagContextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tagContext", "tagContext", reader)
                }
                4 -> {
                    pageEvent = pageEventAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pageEvent", "pageEvent", reader)
                }
                -1 -> {
                    // selectName returns -1 for any name not in options, so both the name and its
                    // value are consumed. This lets unknown fields pass without breaking the read.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing fields are checked only after the whole object has been read, in the order
        // listed here. For example, an object holding only eventType fails with inferredContext
        // reported as missing.
        return TagEvent(eventType =  eventType ?: throw Util.missingProperty("eventType", "eventType", reader),
            inferredContext = inferredContext ?: throw Util.missingProperty("inferredContext", "inferredContext", reader),
            platformContext = platformContext ?: throw Util.missingProperty("platformContext", "platformContext", reader),
            tagContext = tagContext ?: throw Util.missingProperty("tagContext", "tagContext", reader),
            pageEvent = pageEvent ?: throw Util.missingProperty("pageEvent", "pageEvent", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: TagEvent?) {
        // Null is refused at the top level, so a nullable value has to go through a nullSafe()
        // wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The output always holds all five fields, written in the same order as options.
        writer.beginObject()
        writer.name("eventType")
        eventTypeAdapter.toJson(writer, value_.eventType)
        writer.name("inferredContext")
        inferredContextAdapter.toJson(writer, value_.inferredContext)
        writer.name("platformContext")
        platformContextAdapter.toJson(writer, value_.platformContext)
        writer.name("tagContext")
        tagContextAdapter.toJson(writer, value_.tagContext)
        writer.name("pageEvent")
        pageEventAdapter.toJson(writer, value_.pageEvent)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"TagEvent"})"
}

/*
 * Converts StreamContext to and from JSON objects with Moshi, handing each field to a per-type
 * adapter taken from the given Moshi instance. fromJson matches incoming keys by index, rejects
 * explicit nulls, skips unknown keys and builds the object only after all seven fields were read.
 * toJson writes the seven fields in a fixed order and refuses a null value.
 */
package nl.telmelia.tag.sdk.internal.domain.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

internal class StreamContextJsonAdapter(
        moshi: Moshi
) : JsonAdapter<StreamContext>() {
    /**
     * Each name's position here is the branch number selectName returns in fromJson, so reordering
     * this list would route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("streamLength",
            "streamId", "playerId", "avType", "playerVersion", "skoPlayerVersion", "isLive")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java,
            emptySet(), "streamLength")

    /**
     * One string adapter serves all five string fields; the last argument only names a field for
     * Moshi's messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "streamId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "isLive")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): StreamContext {
        // Fields start as null so a key absent from the input can be told apart from one that was
        // read; a repeated key simply overwrites the earlier value.
        var streamLength: Double? = null
        var streamId: String? = null
        var playerId: String? = null
        var avType: String? = null
        var playerVersion: String? = null
        var skoPlayerVersion: String? = null
        var isLive: Boolean? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null throws at once here rather than being treated later as a
                // missing property.
                0 -> streamLength = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamLength", "streamLength", reader)
                1 -> streamId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("streamId", "streamId", reader)
                2 -> playerId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playerId", "playerId", reader)
                3 -> avType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avType", "avType", reader)
                4 -> playerVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("playerVersion", "playerVersion", reader)
                5 -> skoPlayerVersion = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("skoPlayerVersion", "skoPlayerVersion", reader)
                6 -> isLive = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isLive", "isLive", reader)
                -1 -> {
                    // Branch -1 means the key is not in options; skipping both name and value
                    // leaves the reader at the next key, so unknown keys are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Any field never seen throws missingProperty naming it, so an object holding six fields
        // but lacking "isLive" fails instead of getting a default.
        return StreamContext(
                streamLength = streamLength ?: throw Util.missingProperty("streamLength",
                        "streamLength", reader),
                streamId = streamId
                        ?: throw Util.missingProperty("streamId", "streamId", reader),
                playerId = playerId
                        ?: throw Util.missingProperty("playerId", "playerId", reader),
                avType = avType ?: throw Util.missingProperty("avType", "avType", reader),
                playerVersion = playerVersion ?: throw Util.missingProperty("playerVersion",
                        "playerVersion", reader),
                skoPlayerVersion = skoPlayerVersion ?: throw Util.missingProperty(
                        "skoPlayerVersion", "skoPlayerVersion", reader),
                isLive = isLive ?: throw Util.missingProperty("isLive", "isLive", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: StreamContext?) {
        // Nullable values must go through nullSafe, which handles null before this method is
        // reached.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("streamLength")
        doubleAdapter.toJson(writer, value_.streamLength)
        writer.name("streamId")
        stringAdapter.toJson(writer, value_.streamId)
        writer.name("playerId")
        stringAdapter.toJson(writer, value_.playerId)
        writer.name("avType")
        stringAdapter.toJson(writer, value_.avType)
        writer.name("playerVersion")
        stringAdapter.toJson(writer, value_.playerVersion)
        writer.name("skoPlayerVersion")
        stringAdapter.toJson(writer, value_.skoPlayerVersion)
        writer.name("isLive")
        booleanAdapter.toJson(writer, value_.isLive)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(StreamContext)"
    }
}

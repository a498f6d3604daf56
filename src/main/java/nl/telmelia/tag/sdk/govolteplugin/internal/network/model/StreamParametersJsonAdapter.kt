/*
 * Converts StreamParameters to and from JSON with Moshi, reading the nine known keys into locals
 * and skipping any others. While reading, fromJson records in a bitmask which defaulted fields
 * appeared. If all of them appeared it calls the primary constructor directly. Otherwise it calls
 * Kotlin's synthetic defaults constructor, found by reflection once and then cached, so absent
 * keys take the class defaults. position has no default and must be present and non-null. toJson
 * writes all nine names in one fixed order.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.network.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class StreamParametersJsonAdapter(
    moshi: Moshi
) : JsonAdapter<StreamParameters>() {
    /**
     * The order of these names fixes the index selectName returns, so the when branches in
     * fromJson must follow the same order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "length",
            "liveOffset", "liveOffsetFrom", "playerId", "playerVersion", "skoPlayerVersion",
            "position", "seekFrom")

    /**
     * One adapter per value kind is shared by every field of that kind.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
            emptySet(), "length")

    /**
     * The primitive adapter is used only for position, the one field that cannot be null.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType,
            emptySet(), "position")

    /**
     * Volatile so other threads see the constructor once it has been looked up. Threads racing on
     * first use may each look it up, and the last write wins.
     */
    @Volatile
    private var constructorRef: Constructor<StreamParameters>? = null

    override fun toString(): String = "GeneratedJsonAdapter(StreamParameters)"

    override fun fromJson(reader: JsonReader): StreamParameters? {
        var id: String? = null
        var length: Double? = null
        var liveOffset: Double? = null
        var liveOffsetFrom: Double? = null
        var playerId: String? = null
        var playerVersion: String? = null
        var skoPlayerVersion: String? = null
        var position: Double? = null
        var seekFrom: Double? = null
        // Starts with all bits set. Reading a defaulted field clears the bit at its options index,
        // so any bit still set means "use the default". Bit 7 (position) is never cleared because
        // position has no default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    length = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    liveOffset = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    liveOffsetFrom = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    playerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    playerVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    skoPlayerVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    position = doubleAdapter.fromJson(reader)
                    if (position == null) {
                        // An explicit JSON null for position fails here. A missing position key
                        // fails only after the loop, with a different error.
                        throw Util.unexpectedNull("position", "position", reader)
                    }
                }
                8 -> {
                    seekFrom = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFE80 is -1 with bits 0–6 and 8 cleared, so it matches only when every defaulted
        // key appeared. For example, {"id":"a","position":1.0} leaves mask0 at -2, so the
        // reflective path below is taken.
        if (mask0 == 0xFFFFFE80.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return StreamParameters(
                    id = id,
                    length = length,
                    liveOffset = liveOffset,
                    liveOffsetFrom = liveOffsetFrom,
                    playerId = playerId,
                    playerVersion = playerVersion,
                    skoPlayerVersion = skoPlayerVersion,
                    position = position ?: throw Util.missingProperty("position", "position", reader),
                    seekFrom = seekFrom
            )
        }
        // The synthetic constructor takes the nine values, then the Int mask, then a marker
        // argument.
        val localConstructor: Constructor<StreamParameters> = this.constructorRef ?:
        StreamParameters::class.java.getDeclaredConstructor(String::class.java,
                Double::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
                String::class.java, String::class.java, String::class.java, Double::class.javaPrimitiveType,
                Double::class.javaObjectType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
        // With mask0 = -2, only id comes from the JSON. The constructor replaces the seven passed
        // nulls whose bits are set with the class defaults. position is still checked first, since
        // its primitive slot cannot take null.
        return localConstructor.newInstance(
                id,
                length,
                liveOffset,
                liveOffsetFrom,
                playerId,
                playerVersion,
                skoPlayerVersion,
                position ?: throw Util.missingProperty("position", "position", reader),
                seekFrom,
                mask0,
                null
        )
    }

    override fun toJson(writer: JsonWriter, value_: StreamParameters?) {
        if (value_ == null) {
            // Null values are rejected here rather than written. Wrapping the adapter with
            // nullSafe() lets callers pass null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same order as options, each through the same adapter used for
        // reading it.
        writer.beginObject()
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("length")
        nullableDoubleAdapter.toJson(writer, value_.length)
        writer.name("liveOffset")
        nullableDoubleAdapter.toJson(writer, value_.liveOffset)
        writer.name("liveOffsetFrom")
        nullableDoubleAdapter.toJson(writer, value_.liveOffsetFrom)
        writer.name("playerId")
        nullableStringAdapter.toJson(writer, value_.playerId)
        writer.name("playerVersion")
        nullableStringAdapter.toJson(writer, value_.playerVersion)
        writer.name("skoPlayerVersion")
        nullableStringAdapter.toJson(writer, value_.skoPlayerVersion)
        writer.name("position")
        doubleAdapter.toJson(writer, value_.position)
        writer.name("seekFrom")
        nullableDoubleAdapter.toJson(writer, value_.seekFrom)
        writer.endObject()
    }
}

/*
 * Converts DamId to and from a JSON object with the fields "id" and "createdAt", delegating the
 * values to Moshi's String and long adapters. Reading matches field names against a prebuilt
 * options table, skips unknown fields, and fails if either field is null or absent. Writing always
 * emits both fields in a fixed order.
 */
package nl.telmelia.tag.sdk.internal.domain.id.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

// THIS CODE IS AUTOMATICALLY GENERATED. DO NOT MODIFY.
public class DamIdJsonAdapter(
  moshi: Moshi
) : JsonAdapter<DamId>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "createdAt")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "value")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timeOfCreation")

  public override fun toString(): String = buildString(27) {
      append("GeneratedJsonAdapter(").append("DamId").append(')') }

  public override fun fromJson(reader: JsonReader): DamId {
    var value__: String? = null
    var timeOfCreation: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns an index into options: 0 for "id", 1 for "createdAt", and -1 for any
      // other name.
      when (reader.selectName(options)) {
        0 -> value__ = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("value__", "id",
            reader)
        1 -> timeOfCreation = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "timeOfCreation", "createdAt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key repeats, the last value wins, since the variables are simply reassigned. A missing
    // field throws only after the whole object has been consumed.
    return DamId(
        value = value__ ?: throw Util.missingProperty("value__", "id", reader),
        timeOfCreation = timeOfCreation ?: throw Util.missingProperty("timeOfCreation", "createdAt",
            reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DamId?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.value)
    writer.name("createdAt")
    longAdapter.toJson(writer, value_.timeOfCreation)
    writer.endObject()
  }
}

/*
 * Parses JSON with a Moshi adapter, returning null instead of throwing on any exception.
 */
package nl.telmelia.player.library.data.extensions

import com.squareup.moshi.JsonAdapter

fun <T> JsonAdapter<T>.fromJSONOrNull(string: String): T? = try {
	this.fromJson(string)
} catch (exception: Exception) {
	null
}

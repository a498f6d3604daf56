/*
 * Hands out the tag SDK's one preferences DataStore.
 */
package nl.telmelia.tag.sdk.internal.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * The delegate keeps one instance per process; two DataStores on one file are not allowed.
 */
private val Context.npoTagDataStore: DataStore<Preferences> by preferencesDataStore(name = "NpoTagPreferences")

internal fun getDataStore(context: Context): DataStore<Preferences> = context.npoTagDataStore

/*
 * Gives every Context a DataStore property named NPOPlayerPreferences. The preferencesDataStore
 * delegate returns one shared instance per process for that file.
 */
package nl.telmelia.player.library.data.common.provider

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.npoPlayerPreferencesDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "NPOPlayerPreferences"
)

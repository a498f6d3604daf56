/*
 * Saves the selected subtitle track in a Preferences DataStore as four keys and reads it back as a
 * flow. Writes run inside a DataStore edit transaction, which first reads the stored track through
 * the private retrieveSubtitle helper. The public flow uses the same helper to rebuild a track
 * from each preferences snapshot. A stored track exists only while the id key is present.
 */
package nl.telmelia.player.library.data.common.provider

import android.content.Context
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import nl.telmelia.player.library.domain.common.provider.SubtitleStorageProvider
import nl.telmelia.player.library.domain.player.media.NPOSubtitleTrack

internal class SubtitleStorageProviderImpl(context: Context) : SubtitleStorageProvider {
    private companion object {
        private const val SUBTITLE_SELECTED_KEY_ID = "selectedSubtitleID"
        private const val SUBTITLE_SELECTED_KEY_LABEL = "selectedSubtitleLabel"
        private const val SUBTITLE_SELECTED_KEY_LANGUAGE = "selectedSubtitleLanguage"
        private const val SUBTITLE_SELECTED_KEY_IS_DEFAULT = "selectedSubtitleIsDefault"

        private val SUBTITLE_SELECTED_ID = stringPreferencesKey(SUBTITLE_SELECTED_KEY_ID)
        private val SUBTITLE_SELECTED_LABEL = stringPreferencesKey(SUBTITLE_SELECTED_KEY_LABEL)
        private val SUBTITLE_SELECTED_LANGUAGE = stringPreferencesKey(SUBTITLE_SELECTED_KEY_LANGUAGE)
        private val SUBTITLE_SELECTED_IS_DEFAULT =
            booleanPreferencesKey(SUBTITLE_SELECTED_KEY_IS_DEFAULT)
    }

    // Obtain the datastore based on the provided Context.
    private val preferencesDataStore = context.npoPlayerPreferencesDataStore

    /**
     * Nothing is stored when the id and label both match the saved track, so a change only in
     * language or isDefault is not saved. With nothing stored, the saved id is null and the
     * condition holds.
     */
    override suspend fun storeSubtitle(npoSubtitleTrack: NPOSubtitleTrack) {
        preferencesDataStore.edit { preferences ->
            val existingSubtitle = retrieveSubtitle(preferences)

            // Store the new value only when the subtitle id or label differs from the stored one.
            if (existingSubtitle?.id != npoSubtitleTrack.id || existingSubtitle.label != npoSubtitleTrack.label) {
                preferences[SUBTITLE_SELECTED_ID] = npoSubtitleTrack.id
                // A null label or language removes its key, so a value from an earlier track is
                // not paired with the new id.
                npoSubtitleTrack.label?.let { preferences[SUBTITLE_SELECTED_LABEL] = it }
                    ?: preferences.remove(SUBTITLE_SELECTED_LABEL)
                npoSubtitleTrack.language?.let { preferences[SUBTITLE_SELECTED_LANGUAGE] = it }
                    ?: preferences.remove(SUBTITLE_SELECTED_LANGUAGE)
                preferences[SUBTITLE_SELECTED_IS_DEFAULT] = npoSubtitleTrack.isDefault
            }
        }
    }


    // Flow emitting the stored selected NPOSubtitleTrack, or null when none is stored.
    override suspend fun retrieveSubtitle(): Flow<NPOSubtitleTrack?> {
        // Each new DataStore snapshot emits a track, or null if no id is stored.
        return preferencesDataStore.data.map { preferences ->
            retrieveSubtitle(preferences)
        }
    }


    // Retrieves a NPOSubtitleTrack instance from the provided Datastore Preferences instance.
   private fun retrieveSubtitle(preferences: Preferences) : NPOSubtitleTrack? {
        // The id decides whether a track exists. Label and language may come back null, and a
        // missing isDefault reads as false.
        val id = preferences[SUBTITLE_SELECTED_ID]
        return if (id != null) {
            NPOSubtitleTrack(
                id,
                preferences[SUBTITLE_SELECTED_LABEL],
                preferences[SUBTITLE_SELECTED_LANGUAGE],
                preferences[SUBTITLE_SELECTED_IS_DEFAULT] ?: false
            )
        }
        else {
            null
        }
    }
}

/*
 * Persists three kinds of identifier and a submit timestamp in one preferences DataStore and
 * exposes each as a Flow. Each save suspends in a DataStore edit and stores the value under its
 * own key, with identifiers encoded to JSON by Moshi. Each flow reads that key from the shared
 * data stream and emits null until something has been saved.
 */
package nl.telmelia.tag.sdk.internal.data.id

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import nl.telmelia.tag.sdk.internal.domain.id.IdRepository
import nl.telmelia.tag.sdk.internal.domain.id.model.DamId
import nl.telmelia.tag.sdk.internal.domain.id.model.PartyId
import nl.telmelia.tag.sdk.internal.domain.id.model.SessionId

internal class IdRepositoryImpl(
    private val dataStore: DataStore<Preferences>,
    moshi: Moshi,
) : IdRepository {

    /**
     * Adapters are built once per instance and reused by every save and every decode.
     */
    private val sessionIdAdapter: JsonAdapter<SessionId> = moshi.adapter(SessionId::class.java)
    private val partyIdAdapter: JsonAdapter<PartyId> = moshi.adapter(PartyId::class.java)
    private val damIdAdapter: JsonAdapter<DamId> = moshi.adapter(DamId::class.java)

    override suspend fun savePartyId(id: PartyId) {
        dataStore.edit { preferences ->
            preferences[PARTY_ID_KEY] = partyIdAdapter.toJson(id)
        }
    }

    /**
     * DataStore emits whenever any key changes, so the raw JSON is compared before decoding. A
     * save to another key, such as the session id, does not re-decode or re-emit the party id.
     */
    override fun partyIdFlow(): Flow<PartyId?> = dataStore.data
        .map { preferences ->
            preferences[PARTY_ID_KEY]
        }
        .distinctUntilChanged()
        .map { json ->
            json?.let(partyIdAdapter::fromJson)
        }

    override suspend fun saveSessionId(id: SessionId) {
        dataStore.edit { preferences ->
            preferences[SESSION_ID_KEY] = sessionIdAdapter.toJson(id)
        }
    }

    /**
     * Follows the same pattern as partyIdFlow: deduplicate the raw string, then decode it, passing
     * null through when the key is absent.
     */
    override fun sessionIdFlow(): Flow<SessionId?> = dataStore.data
        .map { preferences -> preferences[SESSION_ID_KEY] }
        .distinctUntilChanged()
        .map { json -> json?.let(sessionIdAdapter::fromJson) }

    override suspend fun saveDamId(id: DamId) {
        dataStore.edit { preferences ->
            preferences[DAM_ID_KEY] = damIdAdapter.toJson(id)
        }
    }

    override fun damIdFlow(): Flow<DamId?> = dataStore.data
        .map { preferences -> preferences[DAM_ID_KEY] }
        .distinctUntilChanged()
        .map { json -> json?.let(damIdAdapter::fromJson) }

    /**
     * The timestamp is stored as a plain Long without JSON, so its flow needs no decode step.
     */
    override suspend fun saveDamIdSubmitTime(timestamp: Long) {
        dataStore.edit { preferences ->
            preferences[DAM_ID_SUBMIT_TIME_KEY] = timestamp
        }
    }

    override fun damIdSubmitTimeFlow(): Flow<Long?> = dataStore.data
        .map { preferences -> preferences[DAM_ID_SUBMIT_TIME_KEY] }
        .distinctUntilChanged()

    companion object {

        // All keys share one preferences file; the three string keys hold JSON text.
        val PARTY_ID_KEY = stringPreferencesKey("nl.telmelia.tag.sdk.internal.data.partyId")
        val SESSION_ID_KEY = stringPreferencesKey("nl.telmelia.tag.sdk.internal.data.sessionId")
        val DAM_ID_KEY = stringPreferencesKey("nl.telmelia.tag.sdk.internal.data.damId")
        val DAM_ID_SUBMIT_TIME_KEY = longPreferencesKey("nl.telmelia.tag.sdk.internal.data.damIdSubmitTime")
    }
}

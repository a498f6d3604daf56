package nl.telmelia.tag.sdk.govolteplugin.internal.queue

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

/**
 * Data Access Object for interacting with events in the database.
 */
@Dao
internal interface EventDao {

    /**
     * Inserts an event into the database.
     *
     * @param event EventData to be inserted.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(event: EventData)

    /**
     * Retrieves all events from the database.
     *
     * @return Flow containing a list of EventData objects.
     */
    @Query("SELECT * FROM events ORDER BY timestamp")
    fun observeEvents(): Flow<List<EventData>>

    /**
     * Deletes a specific event from the database.
     *
     * @param eventId ID of the event to be deleted.
     */
    @Query("DELETE FROM events WHERE id = :eventId")
    fun delete(eventId: Int)
}

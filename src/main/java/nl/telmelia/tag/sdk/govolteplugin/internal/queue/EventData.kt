package nl.telmelia.tag.sdk.govolteplugin.internal.queue

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Room entity representing an event.
 */
@Entity(tableName = "events")
internal data class EventData(

    /**
     * Unique identifier for the event.
     */
    @PrimaryKey(autoGenerate = true) val id: Int = 0,

    /**
     * Data associated with the event.
     */
    val data: String,

    /**
     * Timestamp of the event in milliseconds since epoch.
     */
    val timestamp: Long,
)

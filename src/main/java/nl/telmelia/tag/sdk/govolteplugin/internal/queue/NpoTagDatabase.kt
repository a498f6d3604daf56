package nl.telmelia.tag.sdk.govolteplugin.internal.queue

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

/**
 * Room database for storing events.
 */
@Database(entities = [EventData::class], version = 2, exportSchema = false)
internal abstract class NpoTagDatabase : RoomDatabase() {

    /**
     * Retrieves the Data Access Object (DAO) for interacting with events.
     *
     * @return EventDao instance.
     */
    abstract fun eventDao(): EventDao

    /**
     * getInstance builds a new database on every call; callers must keep a single instance for the
     * same file.
     */
    companion object {
        private const val DB_NAME = "govolte-plugin-db"

        /**
         * Builds a new instance of the NpoTagDatabase.
         *
         * @param context Application context.
         * @return NpoTagDatabase instance.
         */
        fun getInstance(context: Context): NpoTagDatabase {
            // With no migrations registered, the version bump to 2 drops the events table. Queued
            // events that were not sent are lost on such an upgrade.
            return Room.databaseBuilder(context, NpoTagDatabase::class.java, DB_NAME)
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}

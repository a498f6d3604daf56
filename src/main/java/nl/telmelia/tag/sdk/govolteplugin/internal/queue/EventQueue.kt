/*
 * Stores tag events as JSON rows in a database, hands each stored row to eventHandler and then
 * deletes it. start() observes the event table of whichever database is current in databaseFlow,
 * flattens each emitted list into single rows, drops rows already passed along, decodes them and
 * calls the handler. add() encodes and inserts an event on the IO dispatcher. Inserts and deletes
 * both go through retryDatabase, which shares one reopen counter and reset timestamp across all
 * callers.
 */
package nl.telmelia.tag.sdk.govolteplugin.internal.queue

import android.content.Context
import android.database.SQLException
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import kotlin.time.Duration.Companion.minutes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import nl.telmelia.tag.sdk.DefaultCoroutineScope
import nl.telmelia.tag.sdk.Logger
import nl.telmelia.tag.sdk.model.TagEvent

/**
 * EventQueue stores TagEvents in a database and passes every stored event to the event handler, deleting it
 * afterwards. Events that are still stored are handled again when the queue is started.
 *
 * When a database operation fails, the database is reopened and the operation retried a limited number of times.
 */
internal class EventQueue(
    private val context: Context,
    moshi: Moshi,
    private val logger: Logger,
    private val eventHandler: suspend (TagEvent) -> Unit
) : CoroutineScope by DefaultCoroutineScope() {

    private var db = NpoTagDatabase.getInstance(context)
    /**
     * A new value published here by reopenDatabase makes flatMapLatest cancel the old observation
     * and switch to the new database's events.
     */
    private val databaseFlow = MutableStateFlow(db)
    private val eventJsonAdapter: JsonAdapter<TagEvent> = moshi.adapter(TagEvent::class.java)

    private var databaseReopenCounter = 0
    private var lastRetryResetTimestamp = System.currentTimeMillis()

    fun start() {
        launch(Dispatchers.IO) {
            val flow = databaseFlow.flatMapLatest { it.eventDao().observeEvents() }
                .flatMapConcat { events -> events.asFlow() }.filterUnique()
            flow.map {
                val event = it.toDomain(logger)
                if (event != null) {
                    eventHandler(event)
                }
                // The delete also runs when decoding returned null, so a row that cannot be
                // decoded is removed rather than read again.
                retryDatabase({ logger.e("Can't delete event", it) }, { db -> db.eventDao().delete(it.id) })
            }.collect()
        }
    }

    fun add(tagEvent: TagEvent) {
        launch(Dispatchers.IO) {
            retryDatabase(
                { logger.e("Can't insert event", it) },
                { db -> db.eventDao().insert(tagEvent.toData()) }
            )
        }
    }

    fun stop() = db.close()

    /**
     * Retry the [block] when an [SQLException] occurs while executing. Calls [onFail] when the retry count is reached.
     */
    private suspend fun retryDatabase(onFail: (Throwable) -> Unit, block: suspend (NpoTagDatabase) -> Unit) {
        try {
            // The counter is cleared once ten minutes have passed since the last reset. A success
            // also clears it.
            if (System.currentTimeMillis() - lastRetryResetTimestamp > RETRY_RESET_TIME.inWholeMilliseconds) {
                databaseReopenCounter = 0
                lastRetryResetTimestamp = System.currentTimeMillis()
            }
            block(db)
            databaseReopenCounter = 0
        } catch (e: SQLException) {
            // With a limit of 2, a block that keeps throwing runs three times (the first try plus
            // two reopens) before onFail is called.
            if (databaseReopenCounter < DATABASE_REOPEN_RETRIES) {
                databaseReopenCounter++
                reopenDatabase()
                retryDatabase(onFail, block)
            } else {
                onFail(e)
            }
        }
    }

    private fun reopenDatabase() {
        if (db.isOpen) {
            db.close()
        }
        db = NpoTagDatabase.getInstance(context)
        // Setting this restarts the observation in start() against the reopened instance.
        databaseFlow.value = db
    }

    /**
     * The timestamp stored next to the JSON, together with the row id, forms the key filterUnique
     * checks.
     */
    private fun TagEvent.toData() = EventData(data = eventJsonAdapter.toJson(this), timestamp = inferredContext.timestamp)

    private fun EventData.toDomain(logger: Logger): TagEvent? {
        return try {
            // Only JsonDataException is caught. A null result from fromJson is returned as it is.
            eventJsonAdapter.fromJson(data)
        } catch (e: JsonDataException) {
            logger.e("Can't map json to Event", e)
            null
        }
    }

    /**
     * add returns false for a pair already in the set, so the filter drops it.
     */
    private fun Flow<EventData>.filterUnique() = filter { uniqueEventIds.add(EventId(it.id, it.timestamp)) }

    private val uniqueEventIds = mutableSetOf<EventId>()

    private data class EventId(val id: Int, val timestamp: Long)

    companion object {
        private const val DATABASE_REOPEN_RETRIES = 2
        private val RETRY_RESET_TIME = 10.minutes
    }
}

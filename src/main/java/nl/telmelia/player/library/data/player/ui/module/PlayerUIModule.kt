/*
 * Holds the environment and application context for the player UI. It schedules a periodic
 * WorkManager job that runs DownloadUIWorker, and lazily builds the UI repository from an API
 * client and a file cache. initializeDI must run first, because it sets the lateinit fields that
 * getBaseUrl and the lazy repositories read, and then reschedules the work. Environment and
 * context keep their first values, while keepUIUpToDate is overwritten on every call.
 */
package nl.telmelia.player.library.data.player.ui.module

import android.content.Context
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import java.util.concurrent.TimeUnit
import nl.telmelia.player.library.data.bitmovin.player.ui.net.PlayerUIApi
import nl.telmelia.player.library.data.bitmovin.player.ui.repository.BitmovinUIDataRepository
import nl.telmelia.player.library.data.bitmovin.player.ui.repository.FileCacheDataRepository
import nl.telmelia.player.library.data.bitmovin.player.ui.repository.MockUIFileValidator
import nl.telmelia.player.library.data.components.net.ApiModule
import nl.telmelia.player.library.data.player.ui.worker.DownloadUIWorker
import nl.telmelia.player.library.domain.common.enums.Environment
import nl.telmelia.player.library.domain.player.ui.repository.FileCacheRepository
import nl.telmelia.player.library.domain.player.ui.repository.UIRepository
import nl.telmelia.player.library.library.BuildConfig

/**
 * PlayerUI Dependency Injection module
 * Holds objects of anything relating to NPOPlayerUI
 */
internal object PlayerUIModule {
    /**
     * setUIUpdateSchedule only cancels work under this name and the v2 name. The job itself is
     * enqueued under the v1.24.x name.
     */
    private const val UNIQUE_WORK_REQUEST_NAME_UI_DOWNLOAD = "Player UI periodic Download"
    private const val UNIQUE_WORK_REQUEST_NAME_UI_DOWNLOAD_V1_24_X = "Player UI periodic Download v1.24.x"
    private const val UNIQUE_WORK_REQUEST_NAME_UI_DOWNLOAD_V2 = "Player UI periodic Download v2"

    @Volatile
    private lateinit var environment: Environment

    @Volatile
    internal lateinit var context: Context

    /**
     * Defaults to true, but initializeDI replaces it with its argument before scheduling.
     */
    private var keepUIUpToDate = true

    fun initializeDI(environment: Environment, context: Context, keepUIUpToDate: Boolean) {
        if (!this::environment.isInitialized) {
            synchronized(this) {
                this.environment = environment
            }
        }
        if (!this::context.isInitialized) {
            synchronized(this) {
                this.context = context.applicationContext
            }
        }

        this.keepUIUpToDate = keepUIUpToDate
        setUIUpdateSchedule()
    }

    private fun setUIUpdateSchedule() {
        // Cancelling the two other names first means at most the v1.24.x entry can stay scheduled.
        val workManager = WorkManager.getInstance(context)
        workManager.cancelUniqueWork(UNIQUE_WORK_REQUEST_NAME_UI_DOWNLOAD)
        workManager.cancelUniqueWork(UNIQUE_WORK_REQUEST_NAME_UI_DOWNLOAD_V2)
        if (keepUIUpToDate) {
            // The download runs only on an unmetered network and when the battery is not low.
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.UNMETERED)
                .setRequiresBatteryNotLow(true)
                .build()

            val refreshRequest = PeriodicWorkRequest.Builder(
                workerClass = DownloadUIWorker::class.java,
                repeatInterval = 4,
                repeatIntervalTimeUnit = TimeUnit.HOURS)
                .setConstraints(constraints)
                .build()

            // With CANCEL_AND_REENQUEUE, each initializeDI call restarts the 4-hour period with
            // the current constraints.
            workManager.enqueueUniquePeriodicWork(
                UNIQUE_WORK_REQUEST_NAME_UI_DOWNLOAD_V1_24_X,
                ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, // Overwrite the existing task
                refreshRequest
            )
        } else {
            // With updates off, this name is cancelled too, so no job remains under any of the
            // three names.
            workManager.cancelUniqueWork(UNIQUE_WORK_REQUEST_NAME_UI_DOWNLOAD_V1_24_X)
        }
    }

    private val playerUIApi: PlayerUIApi by lazy {
        providePlayerUIApi()
    }

    /**
     * The base URL is read once, when playerUIApi is first accessed, so later changes to the
     * environment or the system property have no effect on it.
     */
    private fun providePlayerUIApi() =
        ApiModule.apiFactory.createApi(baseUrl = getBaseUrl(), kClass = PlayerUIApi::class)

    private val fileCacheRepository: FileCacheRepository by lazy {
        FileCacheDataRepository(context)
    }

    val uiRepository: UIRepository by lazy {
        provideUIDataRepository()
    }

    /**
     * Each call builds a new repository, while uiRepository keeps the first one it built.
     */
    internal fun provideUIDataRepository(): BitmovinUIDataRepository {
        return BitmovinUIDataRepository(
            context = context,
            playerUIApi = playerUIApi,
            fileCacheRepository = fileCacheRepository,
            uiFileValidator = MockUIFileValidator,
        )
    }

    private fun getBaseUrl(): String {
        // The "player.ui.url" system property overrides the URL chosen by environment. For
        // example, with ACC and no property set, PLAYER_UI_BASE_ACC is returned.
        return System.getProperty("player.ui.url", when (environment) {
            Environment.TEST -> BuildConfig.PLAYER_UI_BASE_TEST
            Environment.ACC -> BuildConfig.PLAYER_UI_BASE_ACC
            Environment.PROD -> BuildConfig.PLAYER_UI_BASE_PROD
        })
    }
}

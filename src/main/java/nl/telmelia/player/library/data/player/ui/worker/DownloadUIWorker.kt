/*
 * Runs one background refresh of the player UI cache through PlayerUIModule.uiRepository on the IO
 * dispatcher. When the module's repository is not yet initialized, it logs a warning and skips the
 * refresh instead of failing.
 */
package nl.telmelia.player.library.data.player.ui.worker

import android.content.Context
import android.util.Log

import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import nl.telmelia.player.library.data.player.ui.module.PlayerUIModule

/**
 * Refreshes the player UI cache in the background.
 */
internal class DownloadUIWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): ListenableWorker.Result {
        // The cache update runs on Dispatchers.IO so it stays off the worker's default coroutine
        // context.
        withContext(Dispatchers.IO) {
            try {
                PlayerUIModule.uiRepository.updateUICache()
            } catch (e: UninitializedPropertyAccessException) {
                // Only this exception is handled; any other exception from updateUICache
                // propagates out of doWork.
                Log.w(
                    "NPOPlayerLibrary",
                    "The Player library is trying to update the UI in the background, but the NPOPlayerLibrary.initialize(..) wasn't called yet. Please call it in the Application.onCreate()."
                )
            }
        }
        // Success is returned even when the refresh was skipped, so the work is never retried or
        // marked failed.
        return ListenableWorker.Result.success()
    }
}

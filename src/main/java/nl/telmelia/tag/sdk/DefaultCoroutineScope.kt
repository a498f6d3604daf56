/*
 * Supplies a coroutine scope whose coroutines run on the Android main dispatcher under one
 * supervisor job. Classes delegate CoroutineScope to it so that their launch calls share that job.
 */
package nl.telmelia.tag.sdk

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The job is created once per instance, so every coroutine launched through this scope belongs to
 * it. Because it is a SupervisorJob, a child that fails does not cancel its siblings or the scope.
 */
class DefaultCoroutineScope : CoroutineScope {
    private val job: CompletableJob = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job
}

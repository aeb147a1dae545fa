package app.stop

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Interactor for stopping the app.
 */
internal class StopAppInteractor(
    val context: Context,
) {

    /**
     * SupervisorJob keeps one failing child from cancelling the scope's other coroutines.
     */
    val scope = CoroutineScope(context = Dispatchers.Default + SupervisorJob())

    /**
     * Holds the running stop job, null when none is running.
     */
    var job: Job? = null

    /**
     * Starts the app stop unless one is already running; [onComplete] runs once the data is
     * cleared.
     */
    fun scheduleStop(onComplete: () -> Unit) {
        if (job?.isActive == true) return
        job = scope.launch { StopAppCoroutine(this@StopAppInteractor, onComplete)() }
    }
}

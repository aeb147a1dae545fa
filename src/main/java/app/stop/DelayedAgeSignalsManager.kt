/*
 * Stands in for the Play Age Signals manager. With timeoutMillis at zero or below, it answers
 * straight from a lazily built fake manager. Otherwise it completes its own task on the main
 * looper after the delay.
 */
package app.stop

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.play.agesignals.AgeSignalsException
import com.google.android.play.agesignals.AgeSignalsManager
import com.google.android.play.agesignals.AgeSignalsRequest
import com.google.android.play.agesignals.AgeSignalsResult
import com.google.android.play.agesignals.testing.FakeAgeSignalsManager
import java.util.concurrent.atomic.AtomicBoolean

/**
 * [AgeSignalsManager] implementation that answers from a fake manager,
 * or after [timeoutMillis] when a delay is set.
 */
internal object DelayedAgeSignalsManager : AgeSignalsManager {

    private val fakeManager by lazy {
        FakeAgeSignalsManager()
    }

    private val requestInFlight = AtomicBoolean(false)

    /**
     * This field and the two below can be set at any time; the delayed callback reads them when it
     * fires, not when the request is made.
     */
    var timeoutMillis: Long = 0L
    var lastResult: AgeSignalsResult? = null
    var lastException: AgeSignalsException? = null

    override fun checkAgeSignals(request: AgeSignalsRequest): Task<AgeSignalsResult> {
        if (timeoutMillis <= 0L) {
            return fakeManager.checkAgeSignals(request)
        }
        val tcs = TaskCompletionSource<AgeSignalsResult>()
        // lastResult wins over lastException; if both are null when the delay ends, the returned
        // task never completes.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val result = lastResult
                if (result != null) {
                    tcs.setResult(result)
                } else {
                    lastException?.let { tcs.setException(it) }
                }
            },
            timeoutMillis,
        )
        return tcs.task
    }
}

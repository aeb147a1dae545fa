/*
 * Bridges the Adjust enabled-state callback to a suspended coroutine, resuming it with the flag
 * only while the continuation is still active.
 */
package analytics.adjust

import com.adjust.sdk.OnIsEnabledListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class IsEnabledListener(
    private val continuation: CancellableContinuation<Boolean>
) : OnIsEnabledListener {

    override fun onIsEnabledRead(isEnabled: Boolean) {
        if (continuation.isActive) {
            continuation.resume(isEnabled)
        }
    }
}

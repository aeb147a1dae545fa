/*
 * Resumes a suspended coroutine with the adid that Adjust reads, which may be null, but only while
 * the continuation is still active.
 */
package analytics.adjust

import com.adjust.sdk.OnAdidReadListener
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

private class AdidListener(
    private val continuation: CancellableContinuation<String?>
) : OnAdidReadListener {

    override fun onAdidRead(adid: String?) {
        if (continuation.isActive) {
            continuation.resume(adid)
        }
    }
}

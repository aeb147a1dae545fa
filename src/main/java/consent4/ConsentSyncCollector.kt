/*
 * Runs the manager's start check at once, passing the given result and the flag true, with no
 * lifecycle wait.
 */
package consent4

import app.consent.AppliesData
import kotlinx.coroutines.CoroutineScope

class ConsentSyncCollector(
    private val manager: ConsentManager2,
    private val result: hy.s<AppliesData>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        manager.runStartCheck(result, true)
    }
}

/*
 * Jobs in this scope run on Dispatchers.IO, whose thread pool allows blocking calls.
 */
package scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The scope the consent manager runs its start checks in; one failed job does not end the others.
 */
object ConsentScope {
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
}

/*
 * Supplies the Firebase Analytics app instance id to the base class. It seeds the flow with
 * defaultId at construction, so collectors get a value before any access change.
 */
package identification2

import android.content.Context
import coroutines.CoroutineScopes
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

internal class FirebaseAppInstanceLimitedAccessId(
    private val context: Context,
) : BaseLimitedAccessId("FirebaseAppInstanceId") {

    init {
        CoroutineScopes.defaultScope.launch {
            idFlow.emit(defaultId)
        }
    }

    override suspend fun getId(): String {
        val client = FirebaseAnalytics.getInstance(context)
        val task = client.appInstanceId
        // A null task result falls back to defaultId.
        return task.await()
            ?: defaultId
    }


}

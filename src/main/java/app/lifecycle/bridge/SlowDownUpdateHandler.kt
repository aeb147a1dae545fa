/*
 * Throttles copying from source to mediator. The first change copies at once and opens a 300 ms
 * window in which further calls return early. When the window ends, the latest source value is
 * copied if it differs. Example: changes at 0, 100 and 200 ms publish the first value at 0 and the
 * third at about 300.
 */
package app.lifecycle.bridge

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SlowDownUpdateHandler(
    private val jobHolder: Ref.ObjectRef<Job?>,
    private val mediator: MediatorLiveData<Any>,
    private val source: LiveData<Any>,
    private val scope: LifecycleCoroutineScope
) : (Any?) -> Unit {

    override fun invoke(changed: Any?) {
        if (jobHolder.element != null) {
            return
        }
        mediator.value = source.value
        jobHolder.element = scope.launch {
            delay(300)
            if (mediator.value != source.value) {
                mediator.value = source.value
            }
            jobHolder.element = null
        }
    }
}

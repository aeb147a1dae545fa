/*
 * Passes each source change to a SlowDownUpdateHandler built with the mediator, the source, the
 * scope and an initially empty Job reference.
 */
package app.lifecycle.bridge

import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import kotlinx.coroutines.Job
import kotlin.jvm.internal.Ref

/**
 * This live data with its changes thinned out by [SlowDownUpdateHandler] in [scope]: the first
 * change at once, then at most one more after 300 ms.
 */
@Suppress("UNCHECKED_CAST")
fun <T> LiveData<T>.slowDownUpdates(scope: LifecycleCoroutineScope): LiveData<T> {
    // The Any type and the unchecked casts let the handler, which takes LiveData<Any>, serve any
    // T.
    val mediator = MediatorLiveData<Any>()
    val handler = SlowDownUpdateHandler(Ref.ObjectRef<Job?>(), mediator, this as LiveData<Any>, scope)
    // A MediatorLiveData forwards its sources only while it has active observers.
    mediator.addSource(this) { handler(it) }
    return mediator as LiveData<T>
}

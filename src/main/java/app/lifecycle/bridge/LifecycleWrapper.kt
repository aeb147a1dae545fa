/*
 * Wraps another owner's lifecycle. Observers are registered on the real lifecycle, but
 * currentState reports STARTED as CREATED, while every other state, RESUMED included, passes
 * through unchanged.
 */
package app.lifecycle.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleWrapper(private val owner: LifecycleOwner) : Lifecycle() {

    override fun addObserver(observer: LifecycleObserver) {
        owner.lifecycle.addObserver(observer)
    }

    override fun removeObserver(observer: LifecycleObserver) {
        owner.lifecycle.removeObserver(observer)
    }

    override val currentState: State
        get() = when (owner.lifecycle.currentState) {
            State.STARTED -> State.CREATED
            else -> owner.lifecycle.currentState
        }
}

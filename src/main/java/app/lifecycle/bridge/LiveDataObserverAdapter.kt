/*
 * Adapts a SlowDownUpdateHandler to a LiveData Observer and forwards each change to it. Equality
 * and hash code come from the handler, so two adapters around the same handler match, for example
 * when removing an observer.
 */
package app.lifecycle.bridge

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserverAdapter(
    val repo: SlowDownUpdateHandler
) : Observer<Any>, FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> = repo

    override fun onChanged(value: Any) {
        repo.invoke(value)
    }

    override fun equals(other: Any?): Boolean {
        val localized = other
        return (localized is Observer<*> && localized is FunctionAdapter
                && repo.equals(localized.functionDelegate))
    }

    override fun hashCode(): Int {
        return repo.hashCode()
    }
}

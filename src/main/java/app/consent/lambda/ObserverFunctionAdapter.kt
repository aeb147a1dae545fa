/*
 * Lets a state handler serve as a lifecycle Observer that passes each value to it; equality and
 * hash follow the wrapped handler, so adapters around one handler compare equal.
 */
package app.consent.lambda

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class ObserverFunctionAdapter(val delegate: ConsentStateHandler) : Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        delegate.invoke(value)
    }

    override fun getFunctionDelegate(): Function<*> = delegate

    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return delegate == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode() = delegate.hashCode()
}

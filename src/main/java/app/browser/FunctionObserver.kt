/*
 * Wraps a lambda as a LiveData Observer whose equality and hash follow the wrapped function, so
 * two wrappers of one function compare equal.
 */
package app.browser

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class FunctionObserver<T>(
    private val function: (T) -> Unit
) : Observer<T>, FunctionAdapter {
    override fun onChanged(value: T) {
        function(value)
    }

    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?): Boolean {
        return other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}

/*
 * Forwards each page from the LiveData to the binder. Through FunctionAdapter, two observers count
 * as equal when they wrap equal binders, and hashCode matches that rule.
 */
package app.consent.request

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

internal class ViewModelObserver(private val binder: ConsentRequestBinder) : Observer<ConsentPage>,
    FunctionAdapter {

    override fun onChanged(page: ConsentPage) {
        binder(page)
    }

    override fun equals(other: Any?): Boolean {
        if (other !is Observer<*> || other !is FunctionAdapter)
            return false

        return binder == other.functionDelegate
    }

    override fun hashCode() = binder.hashCode()

    override fun getFunctionDelegate(): Function<*> = binder
}

package app.consent

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Casts the function's result to a SingleSource; a result of another type throws ClassCastException.
 */
internal class FeedbackFailHandler(private val function: (Any) -> Any?) : Function<Any, SingleSource<*>> {

    override fun apply(value: Any): SingleSource<*> {
        return function(value) as SingleSource<*>
    }
}

package app.consent

/**
 * Casts the function's result to ix.p; a result of another type throws ClassCastException.
 */
internal class FeedbackFailHandler(private val function: (Any) -> Any?) : mx.f_2<Any, ix.p<*>> {

    override fun apply(value: Any): ix.p<*> {
        return function(value) as ix.p<*>
    }
}

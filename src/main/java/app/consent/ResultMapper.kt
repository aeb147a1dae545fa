package app.consent

import io.reactivex.SingleSource
import io.reactivex.functions.Function

/**
 * Adapts ProviderMapper to the Rx Function interface the pipeline expects.
 */
internal class ResultMapper(
    private val mapper: ProviderMapper
) : Function<Unit, SingleSource<*>> {

    override fun apply(value: Unit): SingleSource<*> {
        return mapper(value)
    }
}

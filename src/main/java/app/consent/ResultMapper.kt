package app.consent

/**
 * Adapts ProviderMapper to the mx.f_2 interface the pipeline expects.
 */
internal class ResultMapper(
    private val mapper: ProviderMapper
) : mx.f_2<Unit, ix.p<*>> {

    override fun apply(value: Unit): ix.p<*> {
        return mapper(value)
    }
}

package app.consent

/**
 * Waits for the refresh guard to be released before supplying the refresh result.
 */
internal class ProviderMapper(private val provider: AppliesProvider) : (Unit) -> ix.p<*> {
    override fun invoke(it: Unit): ix.p<*> {
        return rx.n(provider.refreshGuard.awaitRelease(), RefreshResultSupplier())
    }
}

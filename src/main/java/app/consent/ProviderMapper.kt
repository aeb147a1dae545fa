/*
 * After the refresh task runs, waits for the refresh guard's release and then emits
 * RefreshResultSupplier's value.
 */
package app.consent

import io.reactivex.SingleSource

internal class ProviderMapper(private val provider: AppliesProvider) : (Unit) -> SingleSource<*> {
    override fun invoke(it: Unit): SingleSource<*> {
        return provider.refreshGuard.awaitRelease().toSingle(RefreshResultSupplier())
    }
}

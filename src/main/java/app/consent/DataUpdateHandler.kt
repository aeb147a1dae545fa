/*
 * Applies a successful refresh. It marks the region as server-sourced, stores the region, the
 * vendor list version and a fixed status, publishes the success state, and triggers another
 * refresh when post-force is set.
 */
package app.consent

import consent.module.ConsentModule
import java.util.logging.Level

internal class DataUpdateHandler(private val provider: AppliesProvider) : (AppliesData) -> Unit {

    override fun invoke(appliesData: AppliesData) {
        val log = ConsentModule.log
        if (log.enabled) {
            log.logger.log(Level.CONFIG, "[AppliesProvider] Applies data updated, data=$appliesData")
        }
        val eventBus = provider.eventBus
        // Stores are written before the state is published, so observers read the new values.
        provider.sourceStore.set(ConsentSource.SERVER)
        provider.regionStore.set(appliesData.region)
        provider.versionStore.set(appliesData.gdprVendorListVersion)
        provider.statusStore.set(3)
        eventBus.value = RefreshState.RequestSuccessful(appliesData)
        if (appliesData.easyPostForce) {
            provider.refreshTrigger.onNext(Unit)
        }
        // The guard is released last, so a refresh task that runs before this line is still
        // skipped as in progress.
        provider.refreshGuard.release()
    }
}

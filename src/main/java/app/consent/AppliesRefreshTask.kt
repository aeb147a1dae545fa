/*
 * Starts one applies request when the provider is enabled and no other refresh holds the guard. It
 * reads identity and consent timestamps on the calling thread, subscribes the request on the io
 * scheduler and returns at once. DataUpdateHandler or RefreshErrorHandler later writes the result
 * and releases the guard.
 */
package app.consent

import consent.module.ConsentModule
import io.reactivex.Single
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable
import java.util.logging.Level

internal class AppliesRefreshTask(
    private val provider: AppliesProvider
) : Callable<Unit> {

    override fun call() {
        val provider = provider
        val consentSettings = provider.gdprConsentSettings

        when {
            !provider.enabled -> {
                val log = ConsentModule.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[AppliesProvider] Disabled, skipped refresh")
                }
            }
            // compareAndSet claims the guard atomically, so of two concurrent calls only one gets
            // past here; the other is skipped without touching the state flow.
            !provider.refreshGuard.inProgress.compareAndSet(false, true) -> {
                val log = ConsentModule.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[AppliesProvider] Refresh already in progress, skipped")
                }
            }
            else -> {
                val log = ConsentModule.log
                if (log.enabled) {
                    log.logger.log(Level.FINE, "[AppliesProvider] refresh started")
                }
                val eventBus = provider.eventBus
                // Loading is set on the calling thread before the request is subscribed, so it
                // comes before the RequestSuccessful or RequestFailed that the handlers set later.
                eventBus.value = RefreshState.Loading

                val request = provider.requestContext
                val eaid = provider.appIdProvider.getEasyAppId()
                val sessionId = provider.sessionTracker.getSession().id
                val gppSid = consentSettings.gppSid
                val tcfDate = consentSettings.tcfModifiedTimestamp.get()
                val optInDate = provider.optInConsentSettings.firstModifiedTimestamp.get()
                val cmpVersion = consentSettings.cmpSdkVersion

                val responseSingle = Single.create(
                    ApplyRequest(
                        context = request,
                        eaid = eaid,
                        sessionId = sessionId,
                        cmpVersion = cmpVersion,
                        gppSid = gppSid,
                        tcfDate = tcfDate,
                        optInDate = optInDate
                    )
                )
                // SkipHandler maps the response through ApiContext.parse; a parse exception fails
                // the Single the same way a network error does.
                val dataSingle = responseSingle.map(SkipHandler(request))
                val regionErrorHandler = RegionErrorHandler()
                // doOnError only logs and passes the error on, so RefreshErrorHandler still
                // records it and releases the guard.
                dataSingle.doOnError(regionErrorHandler::invoke).subscribeOn(Schedulers.io())
                    .subscribeBy(onError = RefreshErrorHandler(provider), onSuccess = DataUpdateHandler(provider))
            }
        }
    }
}

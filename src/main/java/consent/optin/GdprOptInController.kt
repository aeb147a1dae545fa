package consent.optin

import app.consent.AppliesProvider
import app.consent.ConsentRegion

import app.consent3.BaseConsentHolder
import app.consent3.ConsentHolder

import app.consent4.ConsentFlowController
import app.consent4.ConsentState

import app.utils.Clock

import consent.module.ConsentModule

/**
 * Class for handling "Opt-in" consent flow
 * based on specified consent rules,
 * stored consent info and migrated consent info from "GDPR" flow.
 *
 * @param settings              Class for providing preferences for storing "Opt-in" consent info.
 * @param clock                 Class for getting current timestamp.
 * @param appliesProvider       Class for checking if "Opt-in" consent flow applies to device's location.
 * @param stateProvider         Class for providing migrated "GDPR" consent state.
 */
class GdprOptInController(
    private val settings: OptInSettings,
    clock: Clock,
    appliesProvider: AppliesProvider,
    private val stateProvider: ConsentFlowController
) : BaseConsentHolder<OptInState>(settings, clock), ConsentHolder<OptInState> {

    private val logTag: String = "[${GdprOptInController::class.java.simpleName}]"

    init {
        // Decided once, on first launch: migration is allowed only if a GDPR state already existed
        // at that time.
        if (!settings.optInMigrateFromGdpr.isSet()) {
            settings.optInMigrateFromGdpr.set(stateProvider.state != ConsentState.UNKNOWN)
            ConsentModule.module.config("$logTag Allow migration for Opt-in consent from GDPR: ${stateProvider.state != ConsentState.UNKNOWN}")
        }

        // Region updates keep the applies flag current for the lifetime of this controller.
        appliesProvider.dataFlow
            .doOnNext(::onRegionChanged)
            .subscribe()
    }

    /**
     * Resets consent state and its first and last modification timestamps.
     */
    fun reset() {
        // Clearing the timestamps lets the next state change record a fresh first modification.
        state = OptInState.UNKNOWN
        settings.firstModifiedTimestamp.delete()
        settings.lastModifiedTimestamp.delete()
    }

    /**
     * Checks if "Opt-in" consent flow "applies" for user's location.
     */
    fun isOptInApplies(): Boolean {
        return settings.optInApplies.get()
    }

    /**
     * Notifies about [ConsentRegion] change,
     * automatically resolving migrated consent state for users to whom "Opt-in" applies.
     */
    fun onRegionChanged(region: ConsentRegion) {
        // The flag is stored and listeners are notified before any migration, so they see the new
        // region even when the state stays unchanged.
        settings.optInApplies.set(region == ConsentRegion.OPT_IN)
        notifyChanged()

        // Migration only fills an UNKNOWN state, so an explicit user choice is never overwritten.
        if (isOptInApplies() && state == OptInState.UNKNOWN && settings.optInMigrateFromGdpr.get()) {
            when (stateProvider.state) {
                ConsentState.ACCEPTED -> {
                    ConsentModule.module.config("$logTag Opt-in consent accepted due to accepted GDPR consent")
                    state = OptInState.ACCEPTED
                }
                // A partial GDPR consent is treated as a rejection for opt-in.
                ConsentState.PARTIAL, ConsentState.REJECTED -> {
                    ConsentModule.module.config("$logTag Opt-in consent rejected due to partial|rejected GDPR consent")
                    state = OptInState.REJECTED
                }
                else -> {}
            }
        }
    }

    /**
     * Sets rejected "Opt-in" consent state.
     */
    fun rejectOptIn() {
        state = OptInState.REJECTED
    }
}

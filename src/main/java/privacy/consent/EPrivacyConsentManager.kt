/*
 * Keeps the ePrivacy consent state and two per-analytics maps, one for purposes and one for
 * legitimate interest, in the settings. It also answers whether a given analytics item may run.
 * Every write goes through updateState, which stores both maps and then the state. Reads combine
 * the region with the stored maps, and outside a restricted region everything is allowed. While no
 * decision exists, region and consent store changes re-run migrateLegacyState. It turns an
 * accepted consent store state into the legIntAllowed list.
 */
package privacy.consent

import agate.AgateManager as AgateManagerImpl
import app.agate.AGateAction
import app.consent.AppliesProvider
import app.consent.ConsentRegion
import app.consent3.BaseConsentHolder
import app.consent3.ConsentHolder
import app.utils.Clock
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsData
import com.lorrafen.consent2.agreement.gdpr.analyticslist.AnalyticsListStateInfo
import consent.module.ConsentModule
import ui.AnalyticsListMapper
import ui.AnalyticsSource
import ri.DalteTraState
import daltetra.DalteTraHolder as DalteTraStore
import eprivacy.EPrivacyConsentState as CCProtectionEvent

class EPrivacyConsentManager(
    val settings: EPrivacyConsentSettings,
    clock: Clock,
    private val regionProvider: AppliesProvider,
    val consentStore: DalteTraStore,
    val analyticsSource: AnalyticsSource,
    private val configuration: AgateManagerImpl
) : BaseConsentHolder<CCProtectionEvent>(settings, clock),
    ConsentHolder<CCProtectionEvent> {
    val analyticsListBuilder = AnalyticsListMapper

    init {
        if (state == CCProtectionEvent.UNKNOWN) {
            observeSettings()
        }

        // Subscribed regardless of state; the migration itself does nothing unless the state is
        // UNKNOWN.
        regionProvider.dataFlow
            .hide()
            .subscribe { migrateLegacyState() }
    }

    fun acceptAll() {
        updateState(
            state = CCProtectionEvent.ACCEPTED,
            analyticsListStateInfo = analyticsListBuilder.map(analyticsSource.analyticsList),
        )
    }

    /**
     * Reset analytic list state to a default 'Unknown' state.
     * Pretty much repeats initial app start handling with migrations.
     */
    fun resetConsent() {
        val allDenied = AnalyticsListStateInfo.allDenied
        settings.analyticsPartnerConsent.set(allDenied.purposesConsent)
        settings.analyticsPartnerLegIntConsent.set(allDenied.legIntConsent)

        settings.analyticsPartnerConsent.set(emptyMap())
        // Returning to UNKNOWN is what lets migrateLegacyState act again.
        state = CCProtectionEvent.UNKNOWN

        settings.analyticsPartnerLegIntConsent.delete()

        // Repeats the first-start path: the migration runs now, and another consent store
        // subscription is added on each reset.
        observeSettings()
    }

    /**
     * Outside a restricted region every item is allowed. Inside one, the stored maps are used only
     * when both are set, else everything is denied. For example, an EU region with only the
     * purpose map stored gives allDenied.
     */
    fun getAnalyticsListState(): AnalyticsListStateInfo {
        return when {
            isRegionRestricted().not() ->
                AnalyticsListStateInfo.allAllowed
            settings.analyticsPartnerConsent.isSet() && settings.analyticsPartnerLegIntConsent.isSet() ->
                AnalyticsListStateInfo(
                    purposesConsent = settings.analyticsPartnerConsent.get(),
                    legIntConsent = settings.analyticsPartnerLegIntConsent.get()
                )
            else ->
                AnalyticsListStateInfo.allDenied
        }
    }

    /**
     * The region counts as restricted when it is EU or not yet known.
     */
    fun isRegionRestricted(): Boolean {
        return regionProvider.getRegion() == ConsentRegion.EU || regionProvider.getRegion() == ConsentRegion.UNKNOWN
    }

    fun isAnalyticsEnabled(analyticsData: AnalyticsData): Boolean {
        // The elvis binds tighter than the or, so an item is enabled either outside a restricted
        // region when the agate action is BASIC, or when its effective consent entry is true; a
        // missing entry counts as false.
        return (!isRegionRestricted() && configuration.store.state.value.action == AGateAction.BASIC) ||
                getAnalyticsListState().effectiveConsent[analyticsData] ?: false
    }

    /**
     * Writes both maps first and the state last; with UNKNOWN, as in the migration, only the maps
     * change.
     */
    fun updateState(state: CCProtectionEvent, analyticsListStateInfo: AnalyticsListStateInfo) {
        settings.analyticsPartnerConsent.set(analyticsListStateInfo.purposesConsent)
        settings.analyticsPartnerLegIntConsent.set(analyticsListStateInfo.legIntConsent)
        this.state = state
    }

    private fun observeSettings() {
        migrateLegacyState()

        // The mapped state is discarded; each consent store change only triggers the migration
        // check.
        consentStore.changes.map(ConsentStateFunction(ConsentStateSelector(this)))
            .subscribe { migrateLegacyState() }
    }

    /**
     * Migrates an accepted US privacy state to the analytics list state.
     */
    private fun migrateLegacyState() {
        // Acts only with no stored decision, at least one missing map and an ACCEPTED consent
        // store. The state stays UNKNOWN, and once both maps are written the check fails on later
        // calls.
        if (
            state == CCProtectionEvent.UNKNOWN &&
            (settings.analyticsPartnerConsent.isSet().not() ||
                settings.analyticsPartnerLegIntConsent.isSet().not()) &&
            consentStore.state == DalteTraState.ACCEPTED
        ) {
            ConsentModule.module.config("[EPrivacyConsentManager] Update privacy state to easyAcceptedState")
            updateState(
                state = CCProtectionEvent.UNKNOWN,
                analyticsListStateInfo = AnalyticsListStateInfo.legIntAllowed
            )
        }
    }
}

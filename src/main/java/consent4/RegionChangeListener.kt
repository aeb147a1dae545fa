/*
 * Reports a consent region change as an analytics event named gdpr_applies_changed, filled with
 * parameters from three providers of the consent store.
 */
package consent4

import app.consent.ConsentRegion

class RegionChangeListener(
    private val owner: ConsentManager2
) : (Pair<ConsentRegion, ConsentRegion>) -> Unit {
    override fun invoke(pair: Pair<ConsentRegion, ConsentRegion>) {
        val (prevRegion, newRegion) = pair
        // Log gdpr_applies_changed event
        val consentStore = owner.consentStore

        with(consentStore) {
            val event = com.lorrafen.analytics.event.a_2.a_3("gdpr_applies_changed", false, false, 8)
            optInInfoProvider.addParams(event)
            consentInfoProvider.addParams(event)
            appInfoProvider.addParams(event)
            // The state value joins both region codes with no separator, old code first.
            event.b("${prevRegion.code}${newRegion.code}", "state")
            config.track(event.d())
        }
    }
}

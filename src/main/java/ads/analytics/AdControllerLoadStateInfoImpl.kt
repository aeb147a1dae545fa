/*
 * Holds one ad's load-state fields as an immutable data class and writes them into an analytics
 * event builder, with every key prefixed by the ad type's value.
 */
package ads.analytics

import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

/**
 * Implementation of [AdLoadStateInfo]
 */
internal data class AdControllerLoadStateInfoImpl(
    override val type: AdType,
    override val impressionId: String,
    override val provider: AdProvider? = null,
    override val network: AdNetwork? = null,
    override val creativeId: String? = null
) : AdLoadStateInfo {

    override fun onEvent(builder: AnalyticsEvent.AnalyticsEventBuilder) {
        // A type value of x yields keys such as x_impressionId and x_provider; the nullable fields
        // are passed to put as they are.
        builder
            .put(impressionId, "${type.value}_impressionId")
            .put(provider, "${type.value}_provider")
            .put(network, "${type.value}_networkName")
            .put(creativeId, "${type.value}_creativeId")
    }
}

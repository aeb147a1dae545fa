/*
 * Declares the ad load-state fields that an analytics listener exposes; only the ad type and
 * impression id are required.
 */
package ads.analytics

import app.analytics.listener.AnalyticsEventListener
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

internal interface AdLoadStateInfo : AnalyticsEventListener {

    val type: AdType
    val impressionId: String
    val provider: AdProvider?
    val network: AdNetwork?
    val creativeId: String?
}

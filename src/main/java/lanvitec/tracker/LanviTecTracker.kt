/*
 * Sends a campaign's click or impression request through LanviTecRequestManager and reports the
 * outcome as one ad_lanvitec_trackStatus analytics event per call. Construction starts a
 * background fetch of the advertising ID into trackingUrl, and both track methods read it and
 * attach it to their request as gps_adid. The click uses HeaderRequest and the impression uses
 * PixelRequest; otherwise the two methods build identical event fields from the campaign, the
 * stored count and the result.
 */
package lanvitec.tracker

import app.lanvitec.utils.AdvertisingIdFetcher
import app.lanvitec.utils.AdvertisingIdHolder
import app.flow2.AppDispatchers
import ads.lanvitec.AdType
import com.lorrafen.analytics.event.AnalyticsEvent
import lanvitec.runner.CoroutineScopes
import lanvitec.web.LanviTecRequestManager
import lanvitec.web.HeaderRequest
import lanvitec.web.PixelRequest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import playable2.PlayableCampaignInfo
import request.WebResult

/**
 * Fires click and impression tracking requests and reports each outcome as an
 * ad_lanvitec_trackStatus analytics event.
 */
internal class LanviTecTracker(
    private val dependencies: TrackerDependencies,
    private val requestManager: LanviTecRequestManager,
    private val urlProvider: AdvertisingIdHolder
) {

    /**
     * Holds the fetched advertising ID despite its name; it is null until the fetch launched in
     * init finishes, and stays null if getId returns null.
     */
    private var trackingUrl: String? = null

    init {
        // Runs without blocking construction, so a track call made right after construction can
        // read null and send gps_adid without a value.
        CoroutineScopes.ioScope.launch {
            trackingUrl = withContext(AppDispatchers.io) {
                AdvertisingIdFetcher(urlProvider).getId()
            }
        }
    }

    suspend fun trackClick(campaign: PlayableCampaignInfo) {
        withContext(AppDispatchers.io) {
            val gpsAdid: String? = trackingUrl
            val request = HeaderRequest(url = campaign.clickUrl, gpsAdid = gpsAdid)
            val response = requestManager.execute(request)

            // A WebResult.HttpResponse with status 302 gives statusCode 302 and errorCode 0; any
            // other result gives -1 for both.
            val code = if (response is WebResult.HttpResponse) {
                response.statusCode
            } else {
                -1
            }
            val error = if (response is WebResult.HttpResponse) {
                0
            } else {
                -1
            }

            AnalyticsEvent.Builder("ad_lanvitec_trackStatus", false, false)
                .apply {
                    putString(campaign.id, "id")
                    putString(campaign.appPackageName, "app")
                    // count is the storage's value for this campaign id, read at the moment the
                    // event is built.
                    putString(dependencies.storage.getCount(campaign.id).toString(), "count")
                    putString(code.toString(), "statusCode")
                    putString(error.toString(), "errorCode")
                    // rewarded is sent as an int, 1 only for AdType.REWARDED, unlike the string
                    // fields around it.
                    putInt(if (campaign.type == AdType.REWARDED) 1 else 0, "rewarded")
                    putString(campaign.type.value, "type")
                    putString("lanvitec", "networkName")
                }
                .build()
                .also { dependencies.analyticsTracker.sendEvent(it) }

            response
        }
    }

    /**
     * Same flow as trackClick, but a PixelRequest judges the outcome by HTTP status alone rather
     * than by a Location header.
     */
    suspend fun trackImpression(campaign: PlayableCampaignInfo) {
        withContext(AppDispatchers.io) {
            val gpsAdid: String? = trackingUrl
            val request = PixelRequest(url = campaign.impressionUrl, gpsAdid = gpsAdid)
            val response = requestManager.execute(request)

            val code = if (response is WebResult.HttpResponse) {
                response.statusCode
            } else {
                -1
            }
            val error = if (response is WebResult.HttpResponse) {
                0
            } else {
                -1
            }

            AnalyticsEvent.Builder("ad_lanvitec_trackStatus", false, false)
                .apply {
                    putString(campaign.id, "id")
                    putString(campaign.appPackageName, "app")
                    putString(dependencies.storage.getCount(campaign.id).toString(), "count")
                    putString(code.toString(), "statusCode")
                    putString(error.toString(), "errorCode")
                    putInt(if (campaign.type == AdType.REWARDED) 1 else 0, "rewarded")
                    putString(campaign.type.value, "type")
                    putString("lanvitec", "networkName")
                }
                .build()
                .also { dependencies.analyticsTracker.sendEvent(it) }

            response
        }
    }

}

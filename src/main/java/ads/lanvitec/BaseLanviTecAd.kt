/*
 * Base for ads whose campaign is shown in LanviTecActivity, with the controller holding the shared
 * show state. show() runs four checks, claims controller.currentAd, starts the activity with the
 * campaign id and records the show by campaign kind. A second show() fails while currentAd is set.
 * onShown() raises the per-campaign count, tracks an analytics event and tells the listener.
 * close() tracks its own event and tells the listener, then clears currentAd and availability,
 * drops the campaign from the protected set and refreshes, which is what lets the next ad show.
 */
package ads.lanvitec

import app.extensions.isFinishedOrDestroyed
import lanvitec.event.AdEventTracker
import dependencies.AdDependencies
import android.app.Activity
import android.content.Intent
import playable2.CampaignInfo
import playable2.IntervalCampaignInfo
import playable2.InterstitialCampaignInfo
import playable2.RewardedCampaignInfo as PartnerItem
import com.lorrafen.analytics.event.AnalyticsEvent
import com.lorrafen.lanvitec.controller.LanviTecControllerImpl
import com.lorrafen.lanvitec.ui.LanviTecActivity
import bratazo.LanviTecModule.logger
import app.lanvitec.ad.InterstitialAd2

internal abstract class BaseLanviTecAd<Listener : LanviTecListener>(
    val campaign: CampaignInfo,
    val statsHolder: AdDependencies,
    val prefsHolder: AdEventTracker,
    private val controller: LanviTecControllerImpl,
) : LanviTecAd {

    /**
     * Listener instance.
     */
    var listener: Listener? = null

    /**
     * Notify that campaign is closed.
     */
    fun close() {
        logger.config { "Campaign closed" }

        // The analytics params come from the campaign this ad was built with.
        val statsCampaign = campaign
        val builder = AnalyticsEvent.Builder("ad_lanvitec_close", false, false)
        builder.param(statsCampaign.id, "id")
        builder.param(statsCampaign.appPackageName, "app")
        builder.param(statsHolder.impressionCounter.count(statsCampaign.id).toString(), "count")
        // REWARDED campaigns report rewarded as 1, and every other type reports 0.
        builder.intParam(if (statsCampaign.type == AdType.REWARDED) 1 else 0, "rewarded")
        builder.param(statsCampaign.type.typeName, "type")
        builder.param("lanvitec", "networkName")
        statsHolder.analytics.track(builder.build())

        listener?.onClose()

        // Refresh availability and actuality.
        controller.currentAd = null
        controller.availability.value = null
        controller.cacheState.protectedCampaigns.remove(campaign.id)
        logger.fine { "Remove campaign from protected: ${campaign.id}" }
        // refresh runs last, after the state above is cleared, so it sees no current ad.
        controller.refresh()
    }

    /**
     * Notify that campaign is shown.
     */
    open fun onShown() {
        logger.config { "Campaign shown" }

        // The count is raised before the event is built, but the event reads its count from
        // statsHolder.impressionCounter, not from prefsHolder.
        prefsHolder.incrementCount(campaign.id)

        val statsCampaign = campaign
        val builder = AnalyticsEvent.Builder("ad_lanvitec_show", false, false)
        builder.param(statsCampaign.id, "id")
        builder.param(statsCampaign.appPackageName, "app")
        builder.param(statsHolder.impressionCounter.count(statsCampaign.id).toString(), "count")
        builder.intParam(if (statsCampaign.type == AdType.REWARDED) 1 else 0, "rewarded")
        builder.param(statsCampaign.type.typeName, "type")
        builder.param("lanvitec", "networkName")
        statsHolder.analytics.track(builder.build())

        listener?.onShow()
    }

    override val creativeId: String
        get() = campaign.id

    override fun show(activity: Activity): Boolean {
        logger.info { "Show attempt" }

        if (controller.session.isActive.not()) {
            logger.info { "Show attempt failed: session is not active" }
            return false
        }

        // Ads that are InterstitialAd2 skip the network check; every other ad needs a connection
        // to be shown.
        if (controller.networkMonitor.isNetworkAvailable().not() && (this is InterstitialAd2).not()) {
            logger.info { "Show attempt failed: network not available" }
            return false
        }

        if (activity.isFinishedOrDestroyed) {
            logger.info { "Show attempt failed: activity is dead" }
            return false
        }

        // Only one ad at a time: currentAd stays set from a successful show until close() runs.
        if (controller.currentAd != null) {
            logger.info { "Show attempt failed: already showing" }
            return false
        }

        controller.currentAd = this
        // availability is set only if it is still null, so an ad already recorded there is kept.
        controller.availability.compareAndSet(null, this)

        val intent = Intent(activity, LanviTecActivity::class.java)
        intent.putExtra("campaign_id", campaign.id)
        activity.startActivity(intent, null)

        // The local val shadows campaign so each branch gets a smart cast. Rewarded and
        // interstitial campaigns are marked shown at the current position, and interval campaigns
        // store it as lastSlot; each then notifies its own notifier. Other kinds are only logged,
        // and show still returns true.
        when (val campaign = campaign) {
            is PartnerItem -> {
                controller.partnerTracker.markCampaignShown(campaign, controller.currentPosition())
                controller.partnerNotifier.notifyShown()
            }
            is IntervalCampaignInfo -> {
                controller.settings.lastSlot = controller.currentPosition()
                controller.intervalNotifier.notifyShown()
            }
            is InterstitialCampaignInfo -> {
                controller.interstitialTracker.markCampaignShown(campaign, controller.currentPosition())
                controller.interstitialNotifier.notifyShown()
            }
            else -> logger.error { "Unknown campaign type received" }
        }

        return true
    }

}

/*
 * Draws a full-screen Compose cross-promo ad from files cached for the campaign, and drives the
 * ad's lifecycle from composition effects. On entering composition it marks the ad shown and
 * records an impression; leaving composition closes the ad. A tap on the art records a click and
 * passes the click url to the listener. The close icon asks the listener to close.
 */
package lanvitec.ui

import ads.lanvitec.BaseLanviTecAd
import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import campaign.cache.state.CachePart
import campaign.cache.state.LandscapeCachePart
import campaign.cache.state.PortraitCachePart
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import lanvitec.placement.PlacementConfig
import lanvitec.runner.CoroutineScopes
import listener.CrossPromoScreenListener
import playable2.PlayableCampaignInfo
import privatra.LanviTecFacade

/**
 * The playable campaign's screen: its cached art (a tap opens the campaign's link) and a close
 * button. The show is reported once the screen is up; a rewarded campaign grants its reward and
 * shows the close button after [REWARD_DELAY_MS]. The ad is closed when the screen goes.
 */
internal class LanviTecBody(
    private val listener: CrossPromoScreenListener,
    private val ad: BaseLanviTecAd<*>,
) {

    @Composable
    operator fun invoke() {
        // The cast assumes the ad carries a playable campaign; any other campaign type throws
        // here.
        val campaign = ad.campaign as PlayableCampaignInfo
        // Reaches the cache and tracking controllers through the facade singleton.
        val controller = (LanviTecFacade.FACTORY.requireValue() as LanviTecFacade).controller
        // Loads and decodes the art once per campaign id. It tries the common, then portrait, then
        // landscape parts and takes the first cached file found. The result is null when nothing
        // is cached or the decode fails.
        val art = remember(campaign.id) {
            val repository = controller.cacheController.events
            val state = repository.loadCampaignCacheState(campaign.id)
            listOf<CachePart>(CachePart.CommonCachePart, PortraitCachePart, LandscapeCachePart)
                .mapNotNull { state.resourcesFor(it) }
                .firstNotNullOfOrNull { repository.getCachedFile(it, campaign.campaignUrl) }
                ?.let { BitmapFactory.decodeFile(it.path) }
                ?.asImageBitmap()
        }
        var closable by remember { mutableStateOf(false) }

        // Keyed on the campaign id, so the shown report and the reward timer run once per
        // campaign, not on every recomposition. Leaving composition cancels the delay. A rewarded
        // ad closed within five seconds therefore earns nothing, and its close icon never appears.
        LaunchedEffect(campaign.id) {
            ad.onShown()
            // Impression tracking is launched on a separate scope, so cancelling this effect does
            // not cancel it.
            CoroutineScopes.computeScope.launch { controller.tracker.trackImpression(campaign) }
            if (ad is PlacementConfig) {
                // Non-rewarded ads skip the wait and become closable at once.
                delay(REWARD_DELAY_MS)
                ad.reward()
            }
            closable = true
        }
        DisposableEffect(campaign.id) {
            // The ad is closed whenever the screen leaves composition, whether through the close
            // icon or any other way.
            onDispose { ad.close() }
        }

        Box(modifier = Modifier.fillMaxSize().background(Color.Black)) {
            val open = Modifier.fillMaxSize().testTag("campaign").clickable {
                CoroutineScopes.computeScope.launch { controller.tracker.trackClick(campaign) }
                listener.onLink(campaign.clickUrl)
            }
            if (art != null) {
                Image(art, contentDescription = campaign.appPackageName, modifier = open, contentScale = ContentScale.Fit)
            } else {
                // Without art, an empty box still takes the tap, so the link can still be opened.
                Box(modifier = open)
            }
            if (closable) {
                Icon(
                    Icons.Filled.Close,
                    contentDescription = null,
                    tint = Color.White,
                    modifier = Modifier.align(Alignment.TopEnd).padding(16.dp).size(32.dp)
                        .testTag("close").clickable { listener.onClose() },
                )
            }
        }
    }

    companion object {
        const val REWARD_DELAY_MS = 5_000L
    }
}

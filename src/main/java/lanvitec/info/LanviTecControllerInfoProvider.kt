/*
 * Tracks the cross-promo ad that the LanviTec provider is currently showing and republishes it as
 * impression data. A background collector started at construction updates currentAd and emits the
 * same value on a shared flow. Load states are never reported.
 */
package lanvitec.info

import ads.analytics.AdLoadStateInfo
import ads.lanvitec.LanviTecAd
import impression.WaterfallEventSource
import app.auction.AuctionState
import privatra.LanviTecProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.launch

internal class LanviTecControllerInfoProvider(
    lanviTecProvider: LanviTecProvider
) : AuctionState {

    override var currentAd: WaterfallEventSource? = null
        private set

    /**
     * This flow has no replay, so subscribers only get changes made after they subscribe;
     * currentAd holds the latest value for late readers.
     */
    private val results = MutableSharedFlow<WaterfallEventSource?>()

    init {
        // Mirrors the currently shown cross-promo ad as impression data.
        CoroutineScope(Dispatchers.IO).launch {
            lanviTecProvider.observeCurrentAd().collect { ad: LanviTecAd? ->
                if (ad != null) {
                    val data = LanviTecImpressionData(ad.type.analyticsName, ad.creativeId)
                    // This is set before emitting, so a subscriber that reads currentAd sees the
                    // new value.
                    currentAd = data
                    results.emit(data)
                } else {
                    currentAd = null
                    results.emit(null)
                }
            }
        }
    }

    override val loadStates: Flow<AdLoadStateInfo>
        get() = emptyFlow()

    override val impressionData: SharedFlow<WaterfallEventSource?>
        get() = results.asSharedFlow()
}

/*
 * Sets up the AdMob network when it is constructed. It applies the initial config, then starts
 * initialization on the background scope from the app scope, waits for that job, and mutes app
 * audio for AdMob ads. initialize gives MobileAds.initialize an InitializationCallback that
 * forwards completion to the success callback. The impression reporter is built lazily from the
 * analytics manager and impression repository.
 */
package ads.admob

import app.flow2.CoroutineScopes
import app.scopes.AppScopes
import c8.AdMobConfig
import com.lorrafen.ads.AdNetwork
import com.google.android.gms.ads.MobileAds
import lanvitec.impression.AnalyticsImpressionReporter
import lanvitec.impression.ImpressionReporter
import analytics2.AnalyticsManager
import i9.AdNetworkFactory
import kotlinx.coroutines.launch
import sd.ImpressionRepository
import z7.AdNetworkBase
import z7.ErrorCallback
import z7.SuccessCallback

class AdMobNetwork(
    initialConfig: AdMobConfig,
    analyticsManager: AnalyticsManager,
    impressionRepository: ImpressionRepository,
    factory: AdNetworkFactory,
) : AdNetworkBase<AdMobConfig>(AdNetwork.AdMob, initialConfig, factory), AdMobSource {

    /**
     * Built on the first getWrapper call and reused after that.
     */
    private val wrapper by lazy {
        AnalyticsImpressionReporter(
            analyticsManager = analyticsManager,
            impressionRepository = impressionRepository
        )
    }

    override fun initialize(success: SuccessCallback, error: ErrorCallback) {
        InitializationCallback(success).apply {
            MobileAds.initialize(context, this)
        }
    }

    init {
        // Applied before the coroutine below is launched, so the config is in place when the
        // coroutine runs.
        updateConfig(initialConfig)
        AppScopes.appScope.launch {
            // runCatching keeps a throw from the launch, join or mute step from reaching the
            // scope's exception handler.
            runCatching {
                // adNetwork is read into a local here, so the background job uses the value seen
                // at this point.
                val adNetwork = adNetwork
                CoroutineScopes.backgroundScope.launch {
                    initAdNetwork(adNetwork)
                }.join()

                MobileAds.setAppMuted(true)
            }
        }
    }

    fun getWrapper(): ImpressionReporter {
        return wrapper
    }
}

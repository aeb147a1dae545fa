/*
 * Bridges the SDK's listener callbacks to the suspended load in OguryLoader, resuming its
 * continuation once with either an error or a success result. On error, the SDK error is mapped to
 * an error type. On load, impression data and an event logger are built, and the SDK ad is wrapped
 * in an OguryInterstitialImpl.
 */
package ads.ogury

import ads.interstitial.InterstitialEventLogger
import bidding.LoadResult
import com.ogury.ad.OguryAdError
import com.ogury.ad.OguryInterstitialAd
import impression.ImpressionData
import interstitial.InterstitialAd
import ads.interstitial2.InterstitialBidParams
import kotlinx.coroutines.CancellableContinuation
import ogurybase.OguryErrorMapper
import kotlin.coroutines.resume

internal class OguryLoadCallback(
    private val continuation: CancellableContinuation<LoadResult<InterstitialAd>>,
    private val loader: OguryLoader,
    private val request: InterstitialBidParams,
    private val priceFloor: Double,
    private val requestTime: Long,
    private val adUnit: String
) : OguryBaseAdListener() {

    override fun onAdError(ad: OguryInterstitialAd, error: OguryAdError) {
        if (continuation.isActive) {
            val errorType = OguryErrorMapper.map(error)
            val result = loader.createErrorResult(adUnit, errorType, error.code.toString())
            // Checked again just before resuming, so a continuation that was cancelled or already
            // resumed in the meantime is left alone.
            if (continuation.isActive) continuation.resume(result)
        }
    }

    override fun onAdLoaded(ad: OguryInterstitialAd) {
        if (continuation.isActive) {
            val data = ImpressionData(
                adType = loader.adType,
                impressionId = request.impressionId,
                priceFloor = priceFloor,
                time = requestTime,
                loadTime = loader.clock.now(),
                network = loader.adapter.adNetwork,
                unitId = adUnit
            )
            val eventLogger = InterstitialEventLogger(
                data = data,
                cacheEnabled = true,
                dependencies = loader.dependencies
            )
            val oguryAd = OguryInterstitialImpl(data, eventLogger).apply {
                this.ad = ad
                // Replacing the listener stops load callbacks here, and later click, close and
                // impression events go to the wrapper.
                ad.setListener(OguryAdListener(this))
            }

            val result = loader.createSuccessResult(adUnit, null, priceFloor, oguryAd)
            if (continuation.isActive) continuation.resume(result)
        }
    }
}

/*
 * Loads a BidMachine banner for a bid and suspends until the SDK reports the outcome. loadBid
 * needs a registered banner container with a position. It adds a new BannerView to that container,
 * attaches a BannerLoadListener and starts the load, and the listener resumes the coroutine. An
 * AtomicBoolean shared by the listener, the cancellation handler and destroyIfInactive stays true
 * while no successful load has claimed the view. While it is true, a failure or cancellation
 * destroys and detaches the view on the main thread.
 */
package ads.bidmachine

import android.os.Handler
import android.os.Looper
import app.extensions.ViewUtils
import app.extensions.isTablet
import bidding.BidLoadResult
import bidding.BidRequest
import bidding.BidStatus
import lanvitec.deps.LanviTecDependencies
import g3.BidResult
import io.bidmachine.PriceFloorParams
import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.banner.BannerView
import jd.BaseBidder
import jd.BidMachineRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import w5.AdComponents
import ads.utils.ThreadUtils
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level

class BidMachineBannerBidder(dependencies: LanviTecDependencies) :
    BaseBidder<String, BidMachineBannerBidRequest>(
        bidProvider = dependencies.adProvider,
        adNetwork = dependencies.module.components.adNetwork
    ) {

    val adConfig: AdComponents = dependencies.module.components

    override suspend fun loadBid(
        bid: Pair<BidResult, String>?,
        postBidConfig: BidRequest,
        expirationTimestampMillis: Long
    ): BidLoadResult {
        // Throws ClassCastException if any other BidRequest type is passed in.
        val bidRequest = postBidConfig as BidMachineRequest
        // Without a bid, the price floor falls back to 0.0.
        val priceFloor = bid?.first?.price ?: 0.0
        val placement = bid?.second ?: ""
        logger.log(Level.CONFIG) { "[BidMachineBanner] process request with priceFloor $priceFloor" }
        // Read once into a local, so the null check and the later use see the same container.
        val bannerContainer = bannerContainer
        val adUnit = bannerContainer?.position
        if (bannerContainer == null || adUnit == null) {
            // Without a container or position there is nowhere to place the banner, so the bid
            // fails as NOT_REGISTERED before the SDK is touched.
            return buildResult(placement, BidStatus.NOT_REGISTERED, null)
        }
        return suspendCancellableCoroutine { continuation ->
            val context = bannerContainer.context
            // Tablets get 728x90 and other devices get 320x50.
            val size = if (context.isTablet()) BannerSize.Size_728x90 else BannerSize.Size_320x50
            val view = BannerView(context)
            // The view is added before loading, so a failed or cancelled load has to remove it
            // again through destroyIfInactive.
            bannerContainer.addBannerView(view)
            val bannerRequest = BannerRequest.Builder()
                .setSize(size)
                .setPriceFloorParams(
                    PriceFloorParams().addPriceFloor(priceFloor)
                )
                .build()
            val active = AtomicBoolean(true)
            view.setListener(
                BannerLoadListener(
                    request = bidRequest,
                    bidder = this,
                    startTime = expirationTimestampMillis,
                    placement = placement,
                    adUnit = adUnit,
                    view = view,
                    bannerRequest = bannerRequest,
                    active = active,
                    continuation = continuation,
                    priceFloor = priceFloor
                )
            )
            // If the waiting caller is cancelled, the view is torn down unless a successful load
            // has already set active to false.
            continuation.invokeOnCancellation {
                destroyIfInactive(this, active, view)
            }
            // The load starts only after the listener and the cancellation handler are in place.
            view.load(bannerRequest)
        }
    }

    companion object {
        @JvmStatic
        fun destroyIfInactive(
            bidder: BidMachineBannerBidder,
            active: AtomicBoolean,
            view: BannerView
        ) {
            // On the main thread the view is torn down at once. From any other thread the same
            // work is posted to the main looper, and it checks active again when it runs.
            if (ThreadUtils.isMainThread()) {
                if (active.get()) {
                    view.run {
                        listener = null
                        destroy()
                        ViewUtils.detach(this)
                    }
                }
            } else {
                Handler(Looper.getMainLooper()).post(DestroyViewRunnable(active, view))
            }
        }
    }
}

package rewarded

import io.bidmachine.rewarded.RewardedAd
import java.util.concurrent.atomic.AtomicBoolean

// Releases the ad when the load is cancelled before it has finished.
class CancellationHandler(
    loader: RewardedLoader,
    val isRunning: AtomicBoolean,
    val rewardedAd: RewardedAd
) : Function1<Throwable?, Unit> {

    override fun invoke(throwable: Throwable?) {
        // The flag is cleared once loading succeeds, so a cancellation arriving after success
        // leaves the delivered ad intact.
        val shouldCancel: Boolean = isRunning.get()
        if (!shouldCancel) {
            return
        }
        rewardedAd.let {
            it.setListener(null)
            it.destroy()
        }
    }
}

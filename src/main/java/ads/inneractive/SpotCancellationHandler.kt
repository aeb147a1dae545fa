/*
 * Cancellation hook for the rewarded load: it destroys the spot unless a successful load has
 * already cleared the shared flag.
 */
package ads.inneractive

import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import java.util.concurrent.atomic.AtomicBoolean

internal class SpotCancellationHandler(
    rewardedLoader: InneractiveRewardedLoader,
    private val rewardedCancelled: AtomicBoolean,
    private val spot: InneractiveAdSpot
) : Function1<Throwable?, Unit> {

    override fun invoke(cause: Throwable?) {
        if (rewardedCancelled.get()) {
            spot.destroy()
        }
    }
}

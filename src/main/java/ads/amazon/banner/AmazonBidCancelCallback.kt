/*
 * Completion handler that cancels the given job and then passes the loaded flag, listener and
 * whatever view adViewRef holds at that moment to the loader's main-thread destroy.
 */
package ads.amazon.banner

import com.amazon.device.ads.DTBAdView
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

internal class AmazonBidCancelCallback(
    private val job: Job,
    private val adapter: AmazonBannerLoader,
    private val loaded: AtomicBoolean,
    private val adViewRef: Ref.ObjectRef<DTBAdView?>,
    private val listener: DelegatingBannerListener
) : (Throwable?) -> Unit {

    override fun invoke(throwable: Throwable?) {
        job.cancel(null)

        AmazonBannerLoader.destroyOnMainThread(
            adapter,
            loaded,
            adViewRef.element,
            listener
        )
    }
}

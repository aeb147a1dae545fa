/*
 * Runs the manager's loadAdInfo through retryWhen with the RetryPolicy delays, reports each wait
 * through RetryDelayLogger, and returns the loaded info.
 */
package identification

import app.utils.retryWhen
import com.google.android.gms.ads.identifier.AdvertisingIdClient

internal class LoadAdInfoRetryCoroutine(
    private val identification: AdConfigManager
) {
    suspend operator fun invoke(): AdvertisingIdClient.Info
    {
        val info = retryWhen(
            RetryPolicy.retryDelays,
            false,
            callbackOnRetry = RetryDelayLogger(),
            block = { identification.loadAdInfo() })
        return info
    }
}

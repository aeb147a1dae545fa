/*
 * Logs any uncaught coroutine exception at severe level under the click-protection tag.
 */
package app.ads.ccprotection

import banner.BannerNetworkType
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key comes from the caller; passing CoroutineExceptionHandler.Key lets coroutines find this
 * as their handler.
 */
internal class CoroutineErrorHandler(key: CoroutineContext.Key<*>) :
    AbstractCoroutineContextElement(key),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        BannerNetworkType.EASY_BANNER.severe {
            "[CCProtectionAnalyticsFeature] $exception"
        }
    }
}

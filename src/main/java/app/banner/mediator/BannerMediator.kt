/*
 * Declares the banner mediator contract: a main-thread suspending load that returns a
 * BannerMediatorResult, a show into a BannerContainer, unregister, and a loaded flag.
 */
package app.banner.mediator

import ads.banner.BannerContainer
import android.app.Activity
import androidx.annotation.MainThread
import app.mediator.AdMediator
import impression.ImpressionId

internal interface BannerMediator : AdMediator {
    @MainThread
    suspend fun loadBanner(
        impressionId: ImpressionId,
        params: BannerMediatorParams
    ): BannerMediatorResult

    fun show(activity: Activity, bannerContainer: BannerContainer)

    fun unregister()

    val isLoaded: Boolean
}

package ads.loading

import app.banner.AdCycle
import app.coroutines2.s1
import ads.banner3.BannerController

/**
 * Callback is never used by createAd. Implementations pass Any.
 */
internal fun interface AdLoaderFactory<Callback> {

    fun createAd(
        cycleId: Int,
        scope: s1,
        controller: BannerController
    ): AdCycle
}

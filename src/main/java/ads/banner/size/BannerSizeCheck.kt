/*
 * Answers, each time it is invoked, whether the banner's network is among the params' adaptive
 * networks.
 */
package ads.banner.size

import com.lorrafen.ads.AdNetwork

/** Whether the adaptive size of [params] applies to a banner of [network]. */
class BannerSizeCheck(private val params: BannerLoaderParams, private val network: AdNetwork) : () -> Boolean {
    override fun invoke(): Boolean = network in params.adaptiveNetworks
}

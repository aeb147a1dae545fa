package ads.banner.size

import android.content.res.Resources
import com.lorrafen.ads.AdNetwork

/**
 * What a banner ad sizes its view by: the adaptive size (null: none), the networks whose banners
 * take it, and the resources holding the standard banner size.
 */
class BannerLoaderParams(
    val adaptiveSize: DisplayMetrics2?,
    val adaptiveNetworks: Set<AdNetwork>,
    val resources: Resources
)

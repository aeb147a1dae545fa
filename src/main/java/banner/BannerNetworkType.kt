/*
 * Holds one shared Logger2 instance, keyed with a fixed name and package, as a ready constant.
 */
package banner

import logging.Logger2

internal class BannerNetworkType(
    key: String,
    packageName: String
) : Logger2(key, packageName) {

    companion object {
        val EASY_BANNER = BannerNetworkType(
            key = "EasyBanner",
            packageName = "com.lorrafen.ads.banner"
        )
    }

}

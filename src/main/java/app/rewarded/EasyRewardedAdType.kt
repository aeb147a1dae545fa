/*
 * A Logger2 subclass with one shared instance built from a fixed name and package.
 */
package app.rewarded

import logging.Logger2

class EasyRewardedAdType(
    name: String,
    packageName: String
) : Logger2(name, packageName) {

    companion object {
        @JvmField
        val EASY_REWARDED: EasyRewardedAdType = EasyRewardedAdType(
            name = "EasyRewarded",
            packageName = "com.lorrafen.ads.rewarded"
        )
    }

}

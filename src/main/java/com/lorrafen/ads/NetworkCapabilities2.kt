package com.lorrafen.ads

/**
 * Each object fixes per-format support for one mediation network; the constructor only accepts a
 * MediationAdNetwork.
 */
sealed class NetworkCapabilities2(network: AdNetwork.MediationAdNetwork) {

    val network: AdNetwork = network

    abstract fun isInterstitialSupported(): Boolean
    abstract fun isRewardedSupported(): Boolean
    abstract fun isBannerSupported(): Boolean

    object LevelPlayCapabilities : NetworkCapabilities2(AdNetwork.LevelPlay) {
        override fun isInterstitialSupported(): Boolean = false
        override fun isRewardedSupported(): Boolean = true
        override fun isBannerSupported(): Boolean = false
    }

    object ApplovinMaxCapabilities : NetworkCapabilities2(AdNetwork.ApplovinMax) {
        override fun isInterstitialSupported(): Boolean = true
        override fun isRewardedSupported(): Boolean = true
        override fun isBannerSupported(): Boolean = true
    }

    companion object {
        /**
         * Code that has no specific network falls back to ApplovinMax, which supports all three
         * formats. A getter: a stored value would be null when ApplovinMaxCapabilities is touched before this class.
         */
        val DEFAULT: NetworkCapabilities2 get() = ApplovinMaxCapabilities
    }
}

/*
 * Holds the interstitial settings in private fields read through getter methods, with a DEFAULT
 * instance for when none is configured.
 */
package app.interstitial

import ads.config2.MultiPlacementConfig

/**
 * The interstitial controller's config: the delay between shows (ms), the init delay (s), the
 * placements switched off, whether a show waits for the mediator or the postbid, whether it may
 * show offline, and the load cycles' multi placement config. [DEFAULT] holds while no config says
 * otherwise.
 */
data class InterstitialPlacementConfig(
    private val delay: Long,
    private val initDelaySeconds: Int,
    private val disabledPlacements: Set<String>,
    private val waitMediator: Boolean,
    private val waitPostbid: Boolean,
    private val offlineShow: Boolean,
    private val loadConfig: LoadConfig
) {
    /**
     * Wraps the multi-placement config so the load settings travel as one object.
     */
    class LoadConfig(private val multiPlacementConfig: MultiPlacementConfig) {
        fun getMultiPlacementConfig(): MultiPlacementConfig = multiPlacementConfig
    }

    /**
     * Milliseconds between shows; 30000 in DEFAULT.
     */
    fun getDelay(): Long = delay

    /**
     * In seconds, unlike the delay, which is in milliseconds.
     */
    fun getInitDelayConfig(): Int = initDelaySeconds

    /**
     * An exact, case-sensitive match against the disabled set; any name not listed counts as
     * enabled.
     */
    fun isPlacementEnabled(placement: String): Boolean = placement !in disabledPlacements

    fun isWaitMediatorEnabled(): Boolean = waitMediator

    fun isWaitPostbidEnabled(): Boolean = waitPostbid

    fun isOfflineShowEnabled(): Boolean = offlineShow

    fun getLoadConfig(): LoadConfig = loadConfig

    companion object {
        /** 30 s between shows, no init delay, every placement on, shows need a network, one load cycle. */
        val DEFAULT = InterstitialPlacementConfig(
            delay = 30_000L,
            initDelaySeconds = 0,
            disabledPlacements = emptySet(),
            waitMediator = false,
            waitPostbid = false,
            offlineShow = false,
            loadConfig = LoadConfig(MultiPlacementConfig.EMPTY)
        )
    }
}

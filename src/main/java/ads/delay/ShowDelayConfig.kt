package ads.delay

/**
 * Root of the delay config messages; ConfigUpdate is the only variant shown.
 */
internal sealed class ShowDelayConfig {

    /**
     * Config update.
     * All init delays specified in seconds.
     */
    data class ConfigUpdate(
        val bannerFirstInitDelaySec: Int? = null,
        val interstitialFirstInitDelaySec: Int? = null,
        val rewardedFirstInitDelaySec: Int? = null,
    ) : ShowDelayConfig()

    /** One ad type's first init delay in seconds; null for none. */
    class FirstDelay(private val sec: Int?) {
        fun initialFirstDelaySec(): Int? = sec
    }

    fun banner() = FirstDelay((this as? ConfigUpdate)?.bannerFirstInitDelaySec ?: (this as? Banner)?.delaySec)

    fun interstitial() = FirstDelay((this as? ConfigUpdate)?.interstitialFirstInitDelaySec)

    fun rewarded() = FirstDelay((this as? ConfigUpdate)?.rewardedFirstInitDelaySec)

    /** The banner's first init delay in seconds; null for none. */
    data class Banner(val delaySec: Int?) : ShowDelayConfig()
}

package waterfall

/**
 * One network try in a waterfall: its placement, price, outcome and delta.
 */
data class WaterfallNetworkAttempt(
    val networkName: String,
    val networkPlacement: String,
    val price: Double,
    val isSuccess: Boolean,
    val delta: Long,
)

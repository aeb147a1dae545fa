package adjust

/**
 * The analytics config's Adjust part: whether ad revenue is reported to Adjust.
 */
internal data class AdjustConfig(val enabled: Boolean)

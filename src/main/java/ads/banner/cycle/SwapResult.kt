package ads.banner.cycle

import impression.ImpressionData

/** Whether a loaded banner was swapped in, and its impression when it was. */
data class SwapResult(val success: Boolean, val impressionData: ImpressionData?)

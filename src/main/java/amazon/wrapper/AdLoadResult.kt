/*
 * Wraps an Amazon bid outcome as either the SDK's ad response or its ad error.
 */
package amazon.wrapper

import com.amazon.device.ads.AdError
import com.amazon.device.ads.DTBAdResponse

/** An Amazon bid: the SDK's response, or its error. */
sealed class AdLoadResult {
    class Success(val response: DTBAdResponse) : AdLoadResult()

    class Failure(val error: AdError) : AdLoadResult()
}

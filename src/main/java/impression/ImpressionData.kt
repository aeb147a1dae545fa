package impression

import com.lorrafen.ads.AdNetwork

/**
 * What is known of one shown (or loadable) ad impression: at least the network that served it.
 */
interface ImpressionData {
    val network: AdNetwork
}

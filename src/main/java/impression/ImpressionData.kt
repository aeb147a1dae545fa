package impression

import com.lorrafen.ads.AdNetwork

/**
 * What is known of one shown (or loadable) ad impression: the network that served it and its id.
 */
interface ImpressionData {
    val network: AdNetwork
    val id: ImpressionId
}

package adinfo

import com.lorrafen.ads.AdNetwork

/**
 * A loaded ad as its controller knows it: the key it is logged under and the network that filled it.
 */
interface Ad {
    val key: String
    val network: AdNetwork
}

/*
 * Read-only identity of a loaded ad: the network that filled it and a key for logs.
 */
package adinfo

import com.lorrafen.ads.AdNetwork

/**
 * A loaded ad as its controller names it: the network that filled it and its key for logs.
 */
interface Ad {
    val network: AdNetwork
    val key: String
}

package impression

import com.lorrafen.ads.AdNetwork

/** The network an ad instance comes from and the price it was bought at. */
data class Bid(val network: AdNetwork, val price: Double) {
    /** When the bid was made (its ad loaded). */
    val time = System.currentTimeMillis()
}

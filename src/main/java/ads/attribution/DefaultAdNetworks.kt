/*
 * Holds the network list used when the config names none or is absent.
 */
package ads.attribution

internal object DefaultAdNetworks {

    val defaultNetworks: List<String> = listOf("applovin")

}

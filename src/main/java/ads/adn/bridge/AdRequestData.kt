package ads.adn.bridge

/**
 * The ad unit a banner view is bound to; views of the pool compare it to reuse one for the same unit.
 */
data class AdRequestData(val adUnitId: String)

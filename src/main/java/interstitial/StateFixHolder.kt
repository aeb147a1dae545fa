package interstitial

/**
 * Kept by an interstitial controller for as long as it lives.
 */
interface StateFixHolder

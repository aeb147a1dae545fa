package com.lorrafen.ads

/**
 * Returns the name of the SDK behind this network.
 */
fun NetworkCapabilities2.getSdkName(): String = when (this) {
    // The when has no else branch, so adding a NetworkCapabilities2 value stops this compiling until it
    // is given a name here.
    NetworkCapabilities2.ApplovinMaxCapabilities -> "applovin_max_sdk"
    NetworkCapabilities2.LevelPlayCapabilities -> "ironsource_sdk"
}

package com.lorrafen.ads

/**
 * Returns the name of the SDK behind this network.
 */
fun NetworkWrapper.getSdkName(): String = when (this) {
    // The when has no else branch, so adding a NetworkWrapper value stops this compiling until it
    // is given a name here.
    NetworkWrapper.ApplovinMax -> "applovin_max_sdk"
    NetworkWrapper.LevelPlay -> "ironsource_sdk"
}

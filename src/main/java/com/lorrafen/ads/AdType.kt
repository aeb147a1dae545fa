/*
 * Lowercase format names; changing a value changes every key built from it.
 */
package com.lorrafen.ads

/** Ad formats the SDK serves; [value] is the format's name in configs and analytics keys. */
enum class AdType(val value: String) {
    BANNER("banner"),
    INTERSTITIAL("interstitial"),
    REWARDED("rewarded")
}

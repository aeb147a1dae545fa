/*
 * Wraps one AdsConfig in a holder visible only inside this module.
 */
package com.lorrafen.ads

import adsconfig.AdsConfig

internal class AdsConfigHolder(
    val config: AdsConfig,
)

package app.ads.networks.provider

import com.lorrafen.ads.AdNetwork

/** The waterfall entry a provider's attempt won with: its network, price, placement, ad source and ad unit. */
class AdWaterfallInfo(
    val network: AdNetwork?,
    val cpm: Double,
    val networkPlacement: String?,
    val adSource: String?,
    val adUnit: String?
)

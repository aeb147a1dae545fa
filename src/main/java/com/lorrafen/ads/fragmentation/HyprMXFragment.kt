/*
 * Binds the HyprMX ad network to the shared base fragment and adds no consent handling of its own.
 */
package com.lorrafen.ads.fragmentation

import android.content.Context

import androidx.annotation.Keep

import com.lorrafen.ads.AdNetwork

@Keep
internal class HyprMXFragment(context: Context) : BaseAdNetworkFragment(context) {

    override val adNetwork: AdNetwork = AdNetwork.HYPRMX

}

package ads.utils

import android.os.Bundle
import com.google.android.gms.ads.AdapterResponseInfo
import mediation.MediationNetwork

/**
 * Puts the mediation adapter details of [info] into [bundle].
 */
fun fillBundle(
    bundle: Bundle,
    info: AdapterResponseInfo,
    placementId: String,
) {
    val adSourceName = info.adSourceName
    val adapterClassName = info.adapterClassName

    // Resolved from the network identified by the source name and adapter class.
    val resolvedPlacementId = resolvePlacementId(
        info = info,
        network = MediationNetwork.from(adSourceName, adapterClassName),
        adMobAdUnit = placementId,
    )
    bundle.putString("matryoshkaNetwork", adSourceName)
    bundle.putString("matryoshkaAdapter", adapterClassName)
    // May be null when the network has no credentials key.
    bundle.putString("matryoshkaNetworkPlacement", resolvedPlacementId)
    bundle.putString("matryoshkaAdUnit", placementId)
}

/**
 * Returns the AdMob ad unit for AdMob itself, otherwise the placement stored
 * in the adapter credentials under the network's key, if there is one.
 */
fun resolvePlacementId(
    info: AdapterResponseInfo,
    network: MediationNetwork,
    adMobAdUnit: String,
): String? {
    // For AdMob itself the placement is the ad unit passed in, not a credentials value.
    if (network is MediationNetwork.AdMob) {
        return adMobAdUnit
    }
    val credentialsKey = network.credentialsKey
    if (credentialsKey != null) {
        // Null if the credentials bundle lacks that key.
        return info.credentials.getString(credentialsKey)
    }
    return null
}

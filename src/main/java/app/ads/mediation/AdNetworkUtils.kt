/*
 * Reads the per-ad-type block and allow lists from the ads config, and turns loosely typed map and
 * string-set data into bid-result and network collections.
 */
package app.ads.mediation

import app.config.AdsConfigDto
import app.values.toBooleanWithDefault
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import g3.BidResult
import java.util.SortedMap
import java.util.TreeMap

object AdNetworkUtils {
	fun isBlockedNetwork(adsConfig: AdsConfigDto?, adType: AdType, adNetwork: AdNetwork): Boolean {
		val configuration = when (adType) {
			AdType.BANNER -> adsConfig?.banner?.blockedNetworks
			AdType.INTERSTITIAL -> adsConfig?.interstitial?.blockedNetworks
			AdType.REWARDED -> adsConfig?.rewarded?.blockedNetworks
		}

		// Blocking defaults to on when isEnabled is unset, so a listed network is blocked unless
		// the list is explicitly disabled; a null list or null networks gives false.
		if (!(configuration != null && toBooleanWithDefault(true, configuration.isEnabled)
					&& configuration.networks?.contains(adNetwork.networkName) == true)
		) {
			return false
		}

		return true
	}

	fun isAllowedNetwork(adsConfig: AdsConfigDto?, adType: AdType, adNetwork: AdNetwork): Boolean {
		val configuration = when (adType) {
			AdType.BANNER -> adsConfig?.banner?.allowedNetworks
			AdType.INTERSTITIAL -> adsConfig?.interstitial?.allowedNetworks
			AdType.REWARDED -> adsConfig?.rewarded?.allowedNetworks
		}

		// Allowing defaults to off: a listed network counts as allowed only when isEnabled is
		// explicitly true, so an unset flag gives false.
		if (!(configuration != null && toBooleanWithDefault(false, configuration.isEnabled)
					&& configuration.networks?.contains(adNetwork.networkName) == true)
		) {
			return false
		}

		return true
	}

	fun SortedMap<*, *>?.toDoubleKeyTreeMap(): TreeMap<BidResult, Any?> {
		if (this == null) return TreeMap<BidResult, Any?>()
		val newMap = TreeMap<BidResult, Any?>()
		this.forEach {
			// Every key must be a Number or the cast throws ClassCastException; for example, key 2
			// becomes BidResult(2.0), and keys that compare equal in the TreeMap overwrite earlier
			// entries.
			val bidResult = BidResult((it.key as Number).toDouble())
			newMap[bidResult] = it.value
		}

		return newMap
	}

	fun Set<String>?.toAdNetworks(): Set<AdNetwork> {
		// A null set becomes empty, and names that resolve to the same AdNetwork collapse into one
		// element.
		return this?.map { AdNetwork.fromString(it) }?.toSet() ?: emptySet()
	}
}

/*
 * Acts as a predicate over network names: a name passes only if it has registered params and those
 * params accept the stored ad type and flags, and unknown names give false.
 */
package app.ads.mediation

import com.lorrafen.ads.AdType
import com.lorrafen.ads.FirebaseFlags
import h9.AdNetworkParams
import kotlin.jvm.functions.Function1

class NetworkCheckFunction(
	private val networkChecks: MutableMap<String, AdNetworkParams>,
	private val adType: AdType,
	private val settings: FirebaseFlags
) : Function1<String, Boolean> {
	override fun invoke(adNetwork: String): Boolean {
		val result = networkChecks[adNetwork]?.isSupported(adType, settings) ?: false
		return result
	}
}

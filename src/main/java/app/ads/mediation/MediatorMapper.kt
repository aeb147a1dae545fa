/*
 * Chooses one mediation SDK's capabilities by collecting the mediator named for banner,
 * interstitial and rewarded ads. It succeeds only when those names resolve to exactly one network
 * that appears in the supported list. Otherwise it logs at SEVERE and returns the default.
 */
package app.ads.mediation

import app.config.ConfigDto
import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.NetworkCapabilities2
import config2.ResponseMapper
import java.util.logging.Level
import logging.LogHolder

class MediatorMapper : ResponseMapper<NetworkCapabilities2> {

	val defaultMediator: NetworkCapabilities2.ApplovinMaxCapabilities = NetworkCapabilities2.DEFAULT

	override fun map(config: ConfigDto?): NetworkCapabilities2 {
		val adsConfig = config?.ads

		val bannerMediator = adsConfig?.banner?.mediatorConfig?.mediator
		val interMediator = adsConfig?.interstitial?.mediatorConfig?.mediator
		val rewardedMediator = adsConfig?.rewarded?.mediatorConfig?.mediator

		// Null names are dropped and duplicates merge, so banner and interstitial naming one
		// network with rewarded unset still gives a set of size one.
		val allowedNetworks = arrayOf(bannerMediator, interMediator, rewardedMediator).toList()
			.mapNotNull { it?.let { AdNetwork.fromString(it) } }
			.toSet()

		val mediations = listOf(
			NetworkCapabilities2.ApplovinMaxCapabilities,
			NetworkCapabilities2.LevelPlayCapabilities
		)

		// An empty set, meaning no mediator configured anywhere, also takes this fallback and not
		// only conflicting names.
		return if (allowedNetworks.size != 1) {
			if (LogHolder.enabled) {
				LogHolder.logger.log(
					Level.SEVERE,
					"Different mediators for different ad types are not supported, fallback to defaultMediator = $defaultMediator"
				)
			}
			return defaultMediator
		} else {
			val needed = allowedNetworks.first()
			// apply returns the default itself, so the logging inside it does not change the
			// result.
			mediations.find { it.network == needed } ?: defaultMediator.apply {
				if (LogHolder.enabled) {
					LogHolder.logger.log(
						Level.SEVERE,
						"Mediator is not supported, fallback to defaultMediator = $defaultMediator"
					)
				}
			}
		}
	}

}

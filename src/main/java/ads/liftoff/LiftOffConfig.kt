/*
 * Combines the ad network parameters and the protection event contract into one internal
 * configuration type.
 */
package ads.liftoff

import network.AdNetworkParams
import network.CCProtectionEvent

internal interface LiftOffConfig : AdNetworkParams, CCProtectionEvent

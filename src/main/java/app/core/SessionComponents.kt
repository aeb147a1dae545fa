/*
 * Bundles an event tracker and app dependencies with a cache config that callers can replace.
 */
package app.core

import cache.config.CacheConfig
import app.lanvitec.core.AppDependencies
import app.state.EnabledValue
import lanvitec.event.AdEventTracker

class SessionComponents(
    val sessionManager: AdEventTracker,
    val campaignRepository: AppDependencies,
) {

    /**
     * Starts with both entries disabled and set to 0.
     */
    var sessionStore: CacheConfig = CacheConfig(
        EnabledValue(enabled = false, value = 0),
        EnabledValue(enabled = false, value = 0)
    )
}

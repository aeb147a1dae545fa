/*
 * Stateless function object that passes its flag straight to MobileFuse's global test-mode
 * setting.
 */
package com.lorrafen.ads.fragmentation

import com.mobilefuse.sdk.MobileFuseSettings

/**
 * Enable/Disable MobileFuse ads test mode.
 */
internal object TestModeSetter : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        MobileFuseSettings.setTestMode(enabled)
    }
}

/*
 * Exposes the AdsManager constructor as a function from Application to AdsManager, so callers can
 * create managers through it.
 */
package com.lorrafen.ads

import android.app.Application

object AdsManagerFactory {

    val MANAGER_CONSTRUCTOR: (Application) -> AdsManager = ::AdsManager
}

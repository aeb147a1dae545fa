package com.lorrafen.ads.consent

import app.flow2.AppDispatchers
import com.lorrafen.consent2.ui.splash.SplashConsentActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

/**
 * Base splash consent activity that owns a coroutine scope, cancelled in [onDestroy].
 */
public abstract class AdsSplashConsentActivity : SplashConsentActivity() {

    /**
     * SupervisorJob lets one failed child coroutine leave its siblings running.
     */
    val scope: CoroutineScope = CoroutineScope(SupervisorJob() + AppDispatchers.ioDispatcher)

    /**
     * Final so subclasses cannot skip the cancel; the scope is cancelled before the parent's
     * teardown.
     */
    final override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }
}

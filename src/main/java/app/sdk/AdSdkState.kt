/*
 * Gives the banner mediator the SDK's init state, a flow to await it, the ad config, and a hook
 * that reports an Amazon bid for each format and slot before loading.
 */
package app.sdk

import ads.config.AdConfig
import amazon.wrapper.AdLoadResult
import com.unity3d.ironsourceads.IronSourceAds
import kotlinx.coroutines.flow.Flow

/**
 * A mediation SDK as its banner mediator uses it: whether it is initialised (and a flow that emits once it is), the
 * banner's config, and where an Amazon bid for a slot is handed to it before a load.
 */
internal interface AdSdkState {
    val isInitialized: Boolean

    val loadFlow: Flow<Unit>

    val adConfig: AdConfig

    fun reportLoadResult(format: IronSourceAds.AdFormat, slotId: String, bid: AdLoadResult)
}

/*
 * Each callback takes an instanceId parameter that shadows the constructor property. Inside an
 * override, instanceId means the callback argument, and this.instanceId means the id the listener
 * was built with. Subclasses must qualify the name to compare the two or to filter callbacks meant
 * for other instances.
 */
package ads.ironsource.demandonly

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyInterstitialListener
import com.ironsource.mediationsdk.logger.IronSourceError

/**
 * Demand-only interstitial listener bound to [instanceId]; all callbacks do nothing by default.
 */
internal abstract class DemandOnlyInterstitialListenerBase(
    val instanceId: String
) : ISDemandOnlyInterstitialListener {

    override fun onInterstitialAdReady(instanceId: String) {
    }

    override fun onInterstitialAdLoadFailed(instanceId: String, error: IronSourceError) {
    }

    override fun onInterstitialAdOpened(instanceId: String) {
    }

    override fun onInterstitialAdClosed(instanceId: String) {
    }

    override fun onInterstitialAdShowFailed(instanceId: String, error: IronSourceError) {
    }

    override fun onInterstitialAdClicked(instanceId: String) {
    }
}

/*
 * No-op base for IronSource demand-only rewarded video listeners, keeping the instance id given at
 * construction. Subclasses override only the load, show, reward, click and close callbacks they
 * need.
 */
package ads.ironsource.demandonly

import com.ironsource.mediationsdk.demandOnly.ISDemandOnlyRewardedVideoListener
import com.ironsource.mediationsdk.logger.IronSourceError

internal abstract class DemandOnlyRewardedListenerBase(
    val instanceId: String
) : ISDemandOnlyRewardedVideoListener {

    /**
     * The instanceId parameter shadows the property, so overrides must use this.instanceId to
     * compare against the listener's own instance.
     */
    override fun onRewardedVideoAdLoadSuccess(instanceId: String) {
    }

    override fun onRewardedVideoAdLoadFailed(instanceId: String, error: IronSourceError) {
    }

    override fun onRewardedVideoAdOpened(instanceId: String) {
    }

    override fun onRewardedVideoAdRewarded(instanceId: String) {
    }

    override fun onRewardedVideoAdClosed(instanceId: String) {
    }

    override fun onRewardedVideoAdShowFailed(instanceId: String, error: IronSourceError) {
    }

    override fun onRewardedVideoAdClicked(instanceId: String) {
    }
}

/*
 * Contract that every pluggable ad network module implements: it names its network, flags
 * needConsentInRoW, and may expose nullable callbacks for boolean consent, IAB consent info and
 * test mode.
 */
package ads.fragmentation

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.NetworkCapabilities2
import app.consent.ConsentRegion
import consent4.ConsentInfo

public interface AdNetworkModule {
    public val adNetwork: AdNetwork
    public val needConsentInRoW: Boolean
    /**
     * Returns 128 for any mediator unless an implementation overrides it.
     */
    public fun determineConsentPriority(mediator: NetworkCapabilities2): Int {
        return 128
    }
    public val boolConsentConsumer: ((Boolean, ConsentRegion) -> Unit)?
    public val iabConsentConsumer: ((ConsentInfo) -> Unit)?
    public val enableTesting: ((Boolean) -> Unit)?
}

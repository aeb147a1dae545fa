/*
 * Configuration with a fixed network; it always reports itself disabled and refuses every ad type,
 * and only the first-party-data flag is set by the caller.
 */
package ads.liftoff

import com.lorrafen.ads.AdNetwork
import com.lorrafen.ads.AdType
import com.lorrafen.ads.FirebaseFlags

@ConsistentCopyVisibility
internal data class LiftOffConfigImpl(
    val firstPartyDataEnabled: Boolean
) : LiftOffConfig {

    override val adNetwork: AdNetwork = AdNetwork.Vungle

    override val isEnabled: Boolean
        get() = false

    override fun canShow(adType: AdType, flags: FirebaseFlags): Boolean = false

    override fun isFirstPartyDataEnabled(): Boolean = firstPartyDataEnabled
}

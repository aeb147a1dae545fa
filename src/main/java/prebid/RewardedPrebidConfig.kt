/*
 * Prebid rewarded rule that always reports itself disabled; the constructor values go to
 * AbstractAdRule unchanged.
 */
package prebid

import ads.rules.AbstractAdRule
import com.lorrafen.ads.AdProvider
import com.lorrafen.ads.AdType

internal class RewardedPrebidConfig : AbstractAdRule(AdType.REWARDED, 15000L, 0.0) {
    override val adProvider: AdProvider
        get() = AdProvider.PREBID

    override val isEnabled: Boolean
        get() = false
}

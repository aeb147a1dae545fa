/*
 * Ignores its input and reports whether the region is EU, using the refreshed data's region after
 * a successful refresh and the detector's current region otherwise.
 */
package consent4

import app.consent.ConsentRegion
import app.consent.RefreshState

class RegionEuCheck(private val manager: ConsentManagerImpl) : mx.f_2<Any, Boolean> {
    override fun apply(it: Any): Boolean = with(manager) {
        val refreshState = regionDetector.stateFlow.value
        when (refreshState) {
            RefreshState.Loading, RefreshState.Idle, is RefreshState.Failed -> {
                regionDetector.region == ConsentRegion.EU
            }

            is RefreshState.Succeeded -> {
                refreshState.data.region == ConsentRegion.EU
            }
        }
    }
}

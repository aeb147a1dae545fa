/*
 * Routes one callback argument by _ID. With 0 it passes the argument as a link string to
 * PartnersViewModel.onLinkClicked; with any other value it stores the region preference on
 * ConsentFlowController (1 for EU, else 0) and refreshes it.
 */
package consent.partner

import app.consent.ConsentRegion
import app.consent4.ConsentFlowController

/**
 * Single-argument callback that dispatches to one of two receivers, selected by [_ID].
 */
class DispatchingCallback(
    private val receiver: Any,
    private val _ID: Int
) : kotlin.Function1<kotlin.Any?, kotlin.Unit> {
    override fun invoke(p1: kotlin.Any?) {
        when (_ID) {
            0 -> (receiver as PartnersViewModel).onLinkClicked(p1 as String)
            else -> (receiver as ConsentFlowController).run {
                settings.regionPreference().set(if ((p1 as ConsentRegion) == ConsentRegion.EU) 1 else 0)
                refresh()
            }
        }
    }
}

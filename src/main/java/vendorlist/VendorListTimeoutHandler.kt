/*
 * Turns a timeout error into a fallback result after logging it. It returns rx.e_2.b unless
 * useEmbeddedOnTimeout is set and the repository has no cached version; in that case it returns
 * the repository's lazyHolder value.
 */
package vendorlist

import consent.module.ConsentModule

internal class VendorListTimeoutHandler(
    private val vendorListHolder: VendorListRepository,
    private val useEmbeddedOnTimeout: Boolean
) : Function1<Throwable, ix.a_2> {

    override fun invoke(e: Throwable): ix.a_2 {
        Clog.d(ConsentModule) { "[VendorList] get vendorList timeout, use embedded=$useEmbeddedOnTimeout" }
        return if (useEmbeddedOnTimeout) {
            vendorListHolder.run { if (hasCachedVersion()) rx.e_2.b else lazyHolder.value }
        } else {
            rx.e_2.b
        }
    }
}

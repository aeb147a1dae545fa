/*
 * Returns true only when the pair's GdprState is not UNKNOWN and its GdprConsentInfo has both
 * value and version set; elements of other types make the casts throw ClassCastException.
 */
package consent5

import gdpr.GdprConsentInfo
import gdpr.GdprState

class ConsentStatusCheck : (Pair<*, *>) -> Boolean {

    override fun invoke(pair: Pair<*, *>): Boolean {
        val state = pair.first as GdprState
        val info = pair.second as GdprConsentInfo
        return state != GdprState.UNKNOWN && info.value != null && info.version != null
    }
}

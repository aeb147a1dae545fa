/*
 * Adapts one wrapped object to an ad request callback and an Rx predicate; each method casts it to
 * the type that method needs, so a mismatched wrapped object throws ClassCastException.
 */
package consent4

import io.reactivex.functions.Predicate
import net.pubnative.lite.sdk.api.RequestManager
import net.pubnative.lite.sdk.models.AdRequest
import net.pubnative.lite.sdk.models.AdRequestFactory

class AdRequestCallback(private val adapted: Any?) : AdRequestFactory.Callback, Predicate<Any> {
    override fun onRequestCreated(request: AdRequest?) {
        RequestManager.a(adapted as RequestManager, request)
    }

    override fun test(o: Any): Boolean {
        return (adapted as androidx.compose.ui.text.p).invoke(o) as Boolean
    }
}

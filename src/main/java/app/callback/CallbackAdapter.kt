/*
 * Adapts one untyped target to two interfaces by casting it on each call. onResult hands the
 * target and the result to ConsentApplier.applyConsent, and test forwards to the target's invoke.
 * A target or result of the wrong type throws ClassCastException only when the call is made.
 */
package app.callback

import com.lormetix.adn.consent.ApplyConsentCoroutine
import com.lormetix.adn.consent.ConsentApplier
import com.lormetix.adn.core.callback.AdCallback
import mx.g
import vendorlist.NotMinusOnePredicate

class CallbackAdapter(
    private val target: Any
) : AdCallback, g<Any> {

    override fun onResult(result: Any?) {
        ConsentApplier.applyConsent(
            target as ApplyConsentCoroutine.Callback,
            result as ApplyConsentCoroutine
        )
    }

    override fun test(entry: Any): Boolean {
        return (target as NotMinusOnePredicate).invoke(entry)
    }
}

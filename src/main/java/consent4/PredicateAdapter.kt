/*
 * Calls f on the value and casts the result to Boolean.
 */
package consent4

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.a0_2

class PredicateAdapter(private val f: a0_2) : mx.g<Any> {
    override fun test(o: Any) = f(o) as Boolean
}

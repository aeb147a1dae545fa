/*
 * Lets one object stand in for any of four callback interfaces by holding an untyped delegate and
 * casting it, in each override, to the type that override forwards to. The caller must pass a
 * delegate matching the interface it will really invoke; calling any other override fails with a
 * ClassCastException.
 */
package consent4

import attribution.AttributionListener
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.OnAttributionChangedListener
import java.io.IOException
import net.pubnative.lite.sdk.contentinfo.AdFeedbackActivity
import net.pubnative.lite.sdk.mraid.MRAIDView
import org.apache.commons.io.function.IOTriFunction

class CallbackAdapter(
    @Suppress("MemberVisibilityCanBePrivate")
    private val delegate: Any
) : mx.b_2<Pair<*, *>, Any, Pair<*, *>>, MRAIDView.OnExpandCreativeFailListener, IOTriFunction<CharSequence?, Int, Int, Appendable>, OnAttributionChangedListener {
    override fun apply(pair: Pair<*, *>, value: Any): Pair<*, *> {
        return (delegate as (Pair<*, *>, Any) -> Pair<*, *>)(pair, value)
    }

    /**
     * A null attribution throws NullPointerException before the listener is reached.
     */
    override fun onAttributionChanged(adjustAttribution: AdjustAttribution?) {
        (delegate as AttributionListener).onAttribution(adjustAttribution!!)
    }

    override fun onExpandFailed() {
        AdFeedbackActivity.a(delegate as AdFeedbackActivity)
    }

    @Throws(IOException::class)
    override fun apply(t: CharSequence?, u: Int, v: Int): Appendable {
        return (delegate as Appendable).append(t, u, v)
    }
}

/*
 * Each entry point casts the wrapped object, and for two of them also the argument, to the one
 * type that entry needs, so an instance works only through the interface that matches what it
 * wraps and throws ClassCastException through the others.
 */
package consent4

import ri.DalteTraState
import io.bidmachine.ContextProvider
import io.bidmachine.media3.common.util.ListenerSet
import io.bidmachine.media3.exoplayer.analytics.AnalyticsListener
import io.bidmachine.media3.exoplayer.analytics.DefaultAnalyticsCollector
import io.bidmachine.nativead.NativeAdObject
import io.bidmachine.utils.lazy.LazyValue
import io.reactivex.functions.Function

/**
 * Shared adapter whose meaning depends on the wrapped object: state selection, analytics event or native ad lookup.
 */
class AnalyticsEventAdapter(private val adapted: Any?) : Function<Any, DalteTraState>, ListenerSet.Event<Any?>, LazyValue {
    override fun apply(o: Any): DalteTraState {
        // Through StateSelector this returns the manager's GDPR consent state as read at call
        // time; the argument must be Unit.
        return (adapted as StateSelector).invoke(o as Unit)
    }

    override fun invoke(o: Any?) {
        DefaultAnalyticsCollector.e0(adapted as AnalyticsListener.EventTime, o as AnalyticsListener)
    }

    override fun get(): Any? {
        return NativeAdObject.b(adapted as ContextProvider)
    }
}

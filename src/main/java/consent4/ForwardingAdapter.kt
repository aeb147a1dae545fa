/*
 * Adapts one untyped delegate to three interfaces, each override casting it to what it forwards
 * to: a one-argument function, a set collecting native media views, or a player whose buffered
 * content position is reported.
 */
package consent4

import io.bidmachine.Executable
import io.bidmachine.media3.common.Player
import io.bidmachine.media3.common.SimpleBasePlayer
import io.bidmachine.nativead.view.NativeMediaView
import java.util.HashSet

class ForwardingAdapter<T : Any>(
    @Suppress("MemberVisibilityCanBePrivate")
    private val delegate: Any
) : mx.f_2<T, Unit>, SimpleBasePlayer.PositionSupplier, Executable<Any?> {
    override fun apply(any: T) {
        return (this.delegate as (T) -> Unit).invoke(any)
    }

    override fun execute(view: Any?) {
        (this.delegate as HashSet<NativeMediaView>).add(view as NativeMediaView)
    }

    override fun get(): Long {
        return (this.delegate as Player).contentBufferedPosition
    }
}

/*
 * Adapts a Consumer2 callback into a call that receives the controller, the producer scope and
 * each value cast to Integer; a non-Integer value throws ClassCastException before the call.
 */
package androidx.window.area;

import androidx.window.reflection.Consumer2;

import kotlinx.coroutines.channels.ProducerScope;

public final class g implements Consumer2 {
    public final WindowAreaControllerImpl b;
    public final ProducerScope c;

    public g(WindowAreaControllerImpl windowAreaControllerImpl, ProducerScope scope) {
        this.b = windowAreaControllerImpl;
        this.c = scope;
    }

    @Override
    public final void accept(Object obj) {
        WindowAreaControllerImpl$windowAreaInfos$1.h(this.b, this.c, (Integer) obj);
    }
}

/*
 * Passes each List the Consumer receives, with the producer scope captured at construction, to a
 * static handler; a non-List argument throws ClassCastException.
 */
package androidx.window.embedding;

import androidx.core.util.Consumer;

import java.util.List;

import kotlinx.coroutines.channels.ProducerScope;

public final class e2 implements Consumer {
    public final ProducerScope b;

    public e2(ProducerScope scope) {
        this.b = scope;
    }

    @Override
    public final void accept(Object obj) {
        SplitController$splitInfoList$1.h(this.b, (List) obj);
    }
}

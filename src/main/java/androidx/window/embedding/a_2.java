/*
 * Forwards each EmbeddedActivityWindowInfo the Consumer receives, with the producer scope captured
 * at construction, to a static handler; other types throw ClassCastException.
 */
package androidx.window.embedding;

import androidx.core.util.Consumer;

import kotlinx.coroutines.channels.ProducerScope;

public final class a_2 implements Consumer {
    public final ProducerScope b;

    public a_2(ProducerScope scope) {
        this.b = scope;
    }

    @Override
    public final void accept(Object obj) {
        ActivityEmbeddingController$embeddedActivityWindowInfo$1.h(this.b, (EmbeddedActivityWindowInfo) obj);
    }
}

package app.callback;

import analytics.DeleteAllDataJob;

import com.lormetix.adn.k.b_2;
import com.lormetix.adn.k.c_2;

import hy.i0_2;

import iz.a_2;
import iz.c1_2;
import iz.f0_2;

import my.h;

/**
 * Forwards an event to an analytics listener, or runs a coroutine block for a reactive emitter.
 */
public final class ResultSubscriber implements com.lormetix.adn.d.o.a_2 {
    public final Object source;
    public final Object observer;

    public ResultSubscriber(Object source, Object observer) {
        this.source = source;
        this.observer = observer;
    }

    @Override
    public void a(Object obj) {
        // The casts assume this instance was built for the listener path; on the coroutine path
        // source is a context and observer a block, so this throws ClassCastException.
        c_2.a((b_2.a_2) source, (com.lormetix.adn.a.i) observer, (b_2) obj);
    }

    public void subscribe(rx.c_2.a_2 emitter) {
        my.g context = (my.g) this.source;
        DeleteAllDataJob block = (DeleteAllDataJob) observer;
        // The merged context is built first, so a dispatcher from the caller's context is kept and
        // the default is added only when none is present.
        my.g newContext = f0_2.a(h.b, context, true);
        qz.c_2 dispatcher = c1_2.a;
        // Falls back to the default dispatcher when the context has none set
        my.g coroutineContext = newContext != dispatcher && newContext.get(my.f_2.a_2.b) == null ? newContext.plus(dispatcher) : newContext;
        a_2<i0_2> coroutine = new pz.h(coroutineContext, emitter);
        pz.f_2 cancellable = new pz.f_2(coroutine);
        // The cancellable is registered with the emitter before the block starts, so a disposal
        // that comes early can still cancel the coroutine.
        nx.c_2.f(emitter, new nx.a_2(cancellable));
        // DEFAULT start schedules the block on the chosen dispatcher and does not run it inline on
        // the subscribing thread.
        coroutine.s0(iz.m0.DEFAULT, coroutine, block);
    }
}

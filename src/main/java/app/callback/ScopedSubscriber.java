package app.callback;

import com.lormetix.adn.a.H;
import com.lormetix.adn.k.b_2;
import com.lormetix.adn.k.c_2;

import iz.c1_2;
import iz.f0_2;

import my.h;

import oy.k;

import async.bridge.q;

import vx.a_2;

import xy.p;

/**
 * Forwards an event to an analytics listener, or runs a coroutine block for an observable emitter.
 */
public final class ScopedSubscriber implements com.lormetix.adn.d.o.a_2, ix.o {

    public final Object source;
    public final Object target;

    public ScopedSubscriber(b_2.a_2 publisher, H subscriber) {
        source = publisher;
        target = subscriber;
    }

    @Override
    public void a(Object obj) {
        // This is valid only for instances made by the publisher/subscriber constructor. The other
        // constructor stores a context and block here.
        c_2.a((b_2.a_2) source, (H) target, (b_2) obj);
    }

    public ScopedSubscriber(final my.g ctx, final p body) {
        source = ctx;
        // The cast to k fails at construction if the body is not a k, well before subscribe runs.
        target = (k) body;
    }

    @Override
    public void a(final a_2.a_3 emitter) {
        final my.g coctx = (my.g) source;
        final k block = (k) target;
        final my.g ctx = f0_2.a(h.b, coctx, true);
        final qz.c_2 dispatcher = c1_2.a;
        // Falls back to the default dispatcher when the context has none set
        final my.g coroutineContext = ctx != dispatcher && ctx.get(my.f_2.a_2.b) == null ? ctx.plus(dispatcher) : ctx;
        final iz.a_2 coroutine = new q<>(coroutineContext, emitter);
        final pz.f_2 cancellable = new pz.f_2(coroutine);
        // Cancellation is attached before the coroutine starts, so disposing of the emitter stops
        // the block.
        nx.c_2.f(emitter, new nx.a_2(cancellable));
        coroutine.s0(iz.m0.DEFAULT, coroutine, (p) block);
    }
}

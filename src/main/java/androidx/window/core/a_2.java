/*
 * Wraps one stored target and a type code as a Function0 whose invoke either returns a computed
 * value or runs a side effect and returns Unit.
 */
package androidx.window.core;

import com.inmobi.media.d;

import kotlin.jvm.functions.Function0;

import ads.bid.cache.BidAdaptersLoaderImpl;

import kotlin.Unit;

/** Supplies one of several values, chosen by {@link #b}. */
public final class a_2 implements Function0 {
    public final int b;
    public final Object c;

    public a_2(Object target, int type) {
        this.b = type;
        this.c = target;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return Version.a((Version) this.c);
            case 1:
                ((BidAdaptersLoaderImpl) this.c).cache.clear();
                return Unit.INSTANCE;
            default:
                return d.b((Function0) this.c);
        }
    }
}

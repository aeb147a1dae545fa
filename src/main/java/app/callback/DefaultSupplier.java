package app.callback;

import com.lormetix.adn.k.d;

import lq.u;

/**
 * Supplies the value returned by d.b().
 */
public final class DefaultSupplier implements u {
    @Override
    public final Object get() {
        // A new call to d.b() runs on every get(), and no result is cached here.
        return d.b();
    }
}

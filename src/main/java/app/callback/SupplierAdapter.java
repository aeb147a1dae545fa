/*
 * Serves as one of two callbacks, depending on what source holds: an event forwarder to c_2.e, or
 * a supplier whose result is chosen by kind. Each entry point casts source to the type it needs,
 * so only the role that matches the wrapped object can run.
 */
package app.callback;

import com.lormetix.adn.e0.e_2;
import com.lormetix.adn.k.b_2;
import com.lormetix.adn.k.c_2;

import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.CharSequenceInputStream;

/**
 * Forwards an event to an analytics listener, or supplies a value chosen by kind.
 */
public final class SupplierAdapter implements com.lormetix.adn.d.o.a_2, e_2, IOSupplier {
    public final int kind;
    public final Object source;

    public SupplierAdapter(Object supplier, int id) {
        this.kind = id;
        this.source = supplier;
    }

    @Override
    public Object get() {
        // Only kind 1 treats source as a k0.f_2 and returns its d(); every other kind, including 0
        // and negatives, builds through CharSequenceInputStream.b.
        switch (kind) {
            default: return CharSequenceInputStream.b((CharSequenceInputStream.Builder) source);
            case 1: return ((com.lormetix.adn.k0.f_2) source).d();
        }
    }

    @Override
    public void a(Object b2) {
        // Here source must be a b_2.a_2, so this path and get() cannot both succeed on one
        // instance.
        c_2.e((b_2.a_2) source, (b_2) b2);
    }
}

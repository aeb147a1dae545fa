package app.callback;

import com.lormetix.adn.k.b_2;
import com.lormetix.adn.k.c_2;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.input.UncheckedFilterInputStream;

/**
 * Forwards an event to an analytics listener, or applies a long value to an unchecked filter stream.
 */
public final class StreamMapper implements com.lormetix.adn.d.o.a_2, IOFunction {
    public final Object stream;

    public StreamMapper(Object s) {
        stream = s;
    }

    @Override
    public void a(Object t) {
        // This throws ClassCastException when the instance wraps an UncheckedFilterInputStream in
        // place of a listener.
        c_2.f((b_2.a_2) stream, (b_2) t);
    }

    @Override
    public Object apply(Object t) {
        // The unboxing of t fails with NullPointerException on null input; t must be a Long.
        return UncheckedFilterInputStream.b((UncheckedFilterInputStream) stream, (Long) t);
    }
}

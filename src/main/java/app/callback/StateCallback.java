package app.callback;

import com.lormetix.adn.k.b_2;
import com.lormetix.adn.k.c_2;

/**
 * Forwards an event with a flag and an int value to an analytics listener.
 */
public final class StateCallback implements com.lormetix.adn.d.o.a_2 {
    public final b_2.a_2 handler;
    public final boolean enabled;
    public final int flags;

    public StateCallback(b_2.a_2 publisher, int flags, boolean enabled) {
        this.handler = publisher;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final void a(Object obj) {
        // Argument order is handler, flag, int; this forwards to c_2.b, while FlagCallback sends
        // the same fields to c_2.a.
        c_2.b(this.handler, this.enabled, this.flags, (b_2) obj);
    }
}

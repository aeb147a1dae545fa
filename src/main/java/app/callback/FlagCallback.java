package app.callback;

import com.lormetix.adn.k.b_2;
import com.lormetix.adn.k.c_2;

/**
 * Forwards an event with a flag and an int value to an analytics listener.
 */
public final class FlagCallback implements com.lormetix.adn.d.o.a_2 {
    public final b_2.a_2 handler;
    public final int flags;
    public final boolean enabled;

    public FlagCallback(b_2.a_2 publisher, int flags, boolean enabled) {
        this.handler = publisher;
        this.enabled = enabled;
        this.flags = flags;
    }

    @Override
    public final void a(Object obj) {
        // This forwards the flag before the int, which is the reverse of the constructor's
        // parameter order.
        c_2.a(this.handler, this.enabled, this.flags, (b_2) obj);
    }
}

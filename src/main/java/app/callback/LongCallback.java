package app.callback;

import com.lormetix.adn.k.b_2;
import com.lormetix.adn.k.c_2;

/**
 * Forwards an event with a long and an int value to an analytics listener.
 */
public final class LongCallback implements com.lormetix.adn.d.o.a_2 {
    public final b_2.a_2 handler;
    public final long id;
    public final int flags;

    public LongCallback(b_2.a_2 publisher, int flags, long id) {
        this.handler = publisher;
        this.id = id;
        this.flags = flags;
    }

    @Override
    public final void a(Object obj) {
        // The constructor takes flags before id, but c_2.a receives id before flags.
        c_2.a(this.handler, this.id, this.flags, (b_2) obj);
    }
}

/*
 * Holds a publisher, two y_2.d values and an int code, and on each event passes all of them with
 * the event to c_2.a.
 */
package app.callback;

import com.lormetix.adn.a.y_2;
import com.lormetix.adn.k.b_2;
import com.lormetix.adn.k.c_2;

/**
 * Forwards an event with two positions and a code to an analytics listener.
 */
public final class PairCallback implements com.lormetix.adn.d.o.a_2 {
    public final b_2.a_2 handler;
    public final int code;
    public final y_2.d first;
    public final y_2.d second;

    public PairCallback(b_2.a_2 publisher, y_2.d first, y_2.d second, int code) {
        this.handler = publisher;
        this.code = code;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void a(Object obj) {
        // The call order differs from the constructor order, with code placed before first and
        // second; an event that is not a b_2 makes the cast throw ClassCastException.
        c_2.a(this.handler, this.code, this.first, this.second, (b_2) obj);
    }
}

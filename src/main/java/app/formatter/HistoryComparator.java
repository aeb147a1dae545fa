/*
 * Orders two h entries by casting both arguments and delegating to o.a. An argument of any other
 * type fails with ClassCastException.
 */
package app.formatter;

import com.lormetix.adn.h.h;
import com.lormetix.adn.h.o;

import java.util.Comparator;

public final class HistoryComparator implements Comparator {
    public HistoryComparator() { }

    @Override
    public final int compare(final Object a, final Object b) {
        final h entryA = (h) a;
        final h entryB = (h) b;
        return o.a(entryA, entryB);
    }
}

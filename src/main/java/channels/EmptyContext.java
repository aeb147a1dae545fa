/*
 * A three-argument function that ignores its arguments and always returns null.
 */
package channels;

import kotlin.jvm.functions.Function3;

public final class EmptyContext implements Function3 {
    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        return null;
    }
}

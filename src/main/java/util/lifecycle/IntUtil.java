/*
 * Returns value minus one, so 5 gives 4 and -1 gives -2; zero throws NullPointerException through
 * throw null.
 */
package util.lifecycle;

public final class IntUtil {
    public static int decrement(int value) {
        if (value != 0) {
            return value - 1;
        }
        throw null;
    }
}

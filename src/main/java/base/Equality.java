/*
 * Null-safe equality: true when both references are the same object (both null included),
 * otherwise the result of a.equals(b) when a is non-null.
 */
package base;

public final class Equality {

    public static boolean equal(Object a, Object b) {
        return a == b || a != null && a.equals(b);
    }
}

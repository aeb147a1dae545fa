/*
 * A string helper: isNullOrEmpty treats null and a zero-length string the same.
 */
package base;

public final class Strings {

    public static boolean isNullOrEmpty(String string) {
        return string == null || string.isEmpty();
    }

}

/*
 * Static character helpers for radix checks, case-insensitive comparison and whitespace tests.
 */
package app.text;

import ranges.IntInterval;

public final class CharUtils {

    public static void checkRadix(int radix) {
        // Accepts 2 through 36 inclusive; for example 16 returns quietly, while 37 throws with the
        // interval 2..36 (step 1) in the message.
        if (2 <= radix && radix < 37) {
            return;
        }
        throw new IllegalArgumentException("radix " + radix + " was not in valid range " + new IntInterval(2, 36, 1));
    }

    public static boolean charsEqual(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // Comparing the lowercased uppercase forms as well catches characters whose uppercase
        // forms differ but whose lowercase forms match.
        char upperCase = Character.toUpperCase(first);
        char upperCase2 = Character.toUpperCase(second);
        return upperCase == upperCase2 || Character.toLowerCase(upperCase) == Character.toLowerCase(upperCase2);
    }

    public static boolean isWhitespaceOrSpace(char c) {
        // Counts a character as space if either JDK test accepts it, covering both whitespace
        // controls and Unicode space separators.
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }
}

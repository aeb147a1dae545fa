/*
 * Joins two ints with a separator; 3, 4 and ":" give "3:4".
 */
package androidx.media3.exoplayer.util;

public final class b_2 {
    public static String a(int first, int second, String separator) {
        return first + separator + second;
    }
}

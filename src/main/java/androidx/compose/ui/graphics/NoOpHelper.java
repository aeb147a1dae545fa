/*
 * Holds one static method with an empty body, so calling it has no effect.
 */
package androidx.compose.ui.graphics;

public final class NoOpHelper {
    public static void doNothing() {
    }
}

/*
 * Holds a static method b whose body is empty, so calling it has no effect.
 */
package androidx.compose.foundation.text.input.internal;

public final class o0 {
    public static void b() {
    }
}

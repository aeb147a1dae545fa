/*
 * Declares an empty final class with no members.
 */
package androidx.compose.foundation;

public final class g2_2 {
}

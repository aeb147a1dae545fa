/*
 * Final class with no members; it carries only its type.
 */
package app.ui2;

public final class EmptyMarker {
}

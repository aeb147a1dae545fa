package channels;

import kotlin.jvm.functions.Function3;

/**
 * Implements TernaryFunction without adding members of its own.
 */
public final class EmptyContext implements Function3 {
}

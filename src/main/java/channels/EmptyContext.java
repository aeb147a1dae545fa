package channels;

import functions.TernaryFunction;

/**
 * Implements TernaryFunction without adding members of its own.
 */
public final class EmptyContext implements TernaryFunction {
}

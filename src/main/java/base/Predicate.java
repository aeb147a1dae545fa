/*
 * Describes a yes-or-no test on a value of type T.
 */
package base;

public interface Predicate<T> {
    boolean apply(T input);
}

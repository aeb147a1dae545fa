/*
 * Describes a one-argument transformation from F to T, with equals redeclared on the interface.
 */
package base;

public interface Function<F, T> {
    T apply(F input);

    @Override
    boolean equals(Object object);
}

/*
 * Defines a value that may or may not be present, with get, or, orNull and isPresent, plus
 * abstract equals and hashCode so each subclass defines its own equality.
 */
package base;

import java.io.Serializable;

public abstract class Optional<T> implements Serializable {

    public abstract T get();

    @Override
    public abstract boolean equals(Object object);

    public abstract boolean isPresent();

    public abstract T or(Supplier<? extends T> supplier);

    @Override
    public abstract int hashCode();

    public abstract T orNull();
}

/*
 * Represents the empty case of Optional. get throws, orNull yields null, and or takes its value
 * from a supplier, which must not return null.
 */
package base;

public final class Absent<T> extends Optional<T> {

    public static final Absent<Object> INSTANCE = new Absent<Object>();

    /**
     * Deserialization hands back the shared INSTANCE, so the identity test in equals still holds
     * for copies read from a stream.
     */
    private Object readResolve() {
        return INSTANCE;
    }

    @Override
    public final T get() {
        throw new IllegalStateException("Optional.get() cannot be called on an absent value");
    }

    @Override
    public final boolean equals(Object object) {
        // Uses identity comparison, so equality rests on every holder sharing INSTANCE.
        return object == this;
    }

    @Override
    public final boolean isPresent() {
        return false;
    }

    @Override
    public final T or(Supplier<? extends T> supplier) {
        T supplied = supplier.get();
        // A supplier that returns null causes a failure here rather than an empty result.
        Preconditions.checkNotNull(supplied, "use Optional.orNull() instead of a Supplier that returns null");
        return supplied;
    }

    @Override
    public final int hashCode() {
        return 2040732332;
    }

    @Override
    public final T orNull() {
        return null;
    }

    @Override
    public final String toString() {
        return "Optional.absent()";
    }
}

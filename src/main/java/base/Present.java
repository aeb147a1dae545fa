/*
 * Holds a present value. get, orNull and or all return the stored reference, so the supplier given
 * to or is never called. equals and hashCode delegate to the reference, so both need it to be
 * non-null.
 */
package base;

public final class Present<T> extends Optional<T> {
    public final T reference;

    public Present(T reference) {
        this.reference = reference;
    }

    @Override
    public final T get() {
        return reference;
    }

    @Override
    public final boolean equals(Object object) {
        if (object instanceof Present) {
            Present<?> other = (Present<?>) object;
            // Equal only to another Present whose reference is equal; an Absent never equals a
            // Present.
            return reference.equals(other.reference);
        }
        return false;
    }

    @Override
    public final boolean isPresent() {
        return true;
    }

    @Override
    public final T or(Supplier<? extends T> supplier) {
        return reference;
    }

    @Override
    public final int hashCode() {
        // Adds a constant to the reference's hash.
        return reference.hashCode() + 1502476572;
    }

    @Override
    public final T orNull() {
        return reference;
    }

    @Override
    public final String toString() {
        return "Optional.of(" + reference + ")";
    }
}

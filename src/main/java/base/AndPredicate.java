/*
 * Combines a list of predicates into a single predicate that holds only when every component
 * accepts the input. Components are tried in list order, and checking stops at the first
 * rejection. An empty list accepts everything. equals and hashCode follow the component list, and
 * toString prints the components inside Predicates.and( ).
 */
package base;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate<T> implements Predicate<T>, Serializable {
    public final List<? extends Predicate<? super T>> components;

    public AndPredicate(List<? extends Predicate<? super T>> components) {
        this.components = components;
    }

    @Override
    public final boolean apply(T t) {
        // Short-circuits: once a component returns false, the components after it are never called
        // for this input.
        for (int i = 0; i < components.size(); i++) {
            if (!components.get(i).apply(t)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            AndPredicate<?> that = (AndPredicate<?>) obj;
            // Two AndPredicates are equal only when their component lists are equal element by
            // element, in the same order.
            return components.equals(that.components);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return components.hashCode() + 306654252;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Predicates.and(");
        Iterator<?> iterator = components.iterator();
        // The first flag keeps a comma out of the front; for components p and q the result is
        // Predicates.and(p,q).
        boolean first = true;
        while (iterator.hasNext()) {
            Object component = iterator.next();
            if (!first) {
                builder.append(',');
            }
            builder.append(component);
            first = false;
        }
        return builder.append(')').toString();
    }
}

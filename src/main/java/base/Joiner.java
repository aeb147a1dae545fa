/*
 * Joins the string forms of parts with a fixed separator, putting it only between parts. Every
 * part must be non-null. CharSequence parts are appended as they are, and other parts go through
 * toString. join builds a new String, and appendTo writes into a StringBuilder the caller already
 * holds.
 */
package base;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public final class Joiner {
    public final String separator;

    public Joiner(String separator) {
        // Calling getClass makes a null separator fail at construction rather than on first use.
        separator.getClass();
        this.separator = separator;
    }

    public static Joiner commaJoiner() {
        // The separator is a bare comma with no space, so [a, b] joins to a,b.
        return new Joiner(String.valueOf(','));
    }

    public final void appendTo(StringBuilder builder, Iterable<?> parts) {
        this.appendTo(builder, parts.iterator());
    }

    public final void appendTo(StringBuilder appendable, Iterator<?> parts) {
        try {
            // An empty iterator appends nothing, leaving the builder as it was.
            if (parts.hasNext()) {
                Object first = parts.next();
                // A null part throws NullPointerException; any parts appended before it stay in
                // the builder.
                Objects.requireNonNull(first);
                ((Appendable) appendable).append(first instanceof CharSequence ? (CharSequence) first : first.toString());
                while (parts.hasNext()) {
                    ((Appendable) appendable).append((CharSequence) separator);
                    Object next = parts.next();
                    Objects.requireNonNull(next);
                    ((Appendable) appendable).append(next instanceof CharSequence ? (CharSequence) next : next.toString());
                }
            }
        } catch (IOException e) {
            // StringBuilder's append does not throw IOException, so this branch is not expected to
            // run.
            throw new AssertionError(e);
        }
    }

    public final String join(List<?> parts) {
        Iterator<?> iterator = parts.iterator();
        StringBuilder builder = new StringBuilder();
        // For [x, y] with separator ", " this produces x, y.
        this.appendTo(builder, iterator);
        return builder.toString();
    }
}

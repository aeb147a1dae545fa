/*
 * firstNonNull returns the first of two non-null arguments. ToStringHelper renders a class name
 * and its linked values in the form Name{v1, v2}.
 */
package base;

import java.util.Arrays;

public final class MoreObjects {

    public static <T> T firstNonNull(T first, T second) {
        if (first != null) {
            return first;
        }
        if (second != null) {
            return second;
        }
        // Fails only when both arguments are null; when first is non-null, second is never looked
        // at.
        throw new NullPointerException("Both parameters are null");
    }

    public static final class ToStringHelper {
        public final String className;
        /**
         * head is a sentinel holding no value; printing starts from head.next.
         */
        public final ValueHolder head = new ValueHolder();
        public ValueHolder tail;

        public ToStringHelper(String className) {
            // tail starts at the sentinel, so an empty helper prints as Name{}.
            this.tail = this.head;
            this.className = className;
        }

        @Override
        public final String toString() {
            String nextSeparator = "";
            StringBuilder builder = (new StringBuilder(32)).append(this.className).append('{');

            for (ValueHolder current = this.head.next; current != null; current = current.next) {
                Object value = current.value;
                builder.append(nextSeparator);
                // The separator becomes ", " only after the first value, so no comma comes before
                // it.
                nextSeparator = ", ";
                if (value != null && value.getClass().isArray()) {
                    Object arrayValues = value;
                    // Wrapping the array in an Object[] lets deepToString handle primitive and
                    // nested arrays alike; int[]{1,2} becomes [[1, 2]], and removing the outer
                    // brackets leaves [1, 2].
                    String arrayString = Arrays.deepToString(new Object[] {arrayValues});
                    builder.append(arrayString, 1, arrayString.length() - 1);
                } else {
                    // A null value is printed as the text null.
                    builder.append(value);
                }
            }

            return builder.append('}').toString();
        }

        public static class ValueHolder {
            public Object value;
            public ValueHolder next;
        }
    }
}

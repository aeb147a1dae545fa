/*
 * Compares two objects by a sequence of key extractors, like a multi-column sort. Each extractor
 * is applied to both objects, and the first key pair that differs decides the order.
 */
package comparisons;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;

public final class MultiKeyComparator implements Comparator {

    public final Function1[] keyExtractors;

    public MultiKeyComparator(Function1[] keyExtractors) {
        this.keyExtractors = keyExtractors;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        for (Function1 selector : keyExtractors) {
            // Kotlin's compareValues orders null before any non-null key and returns 0 when both
            // keys are null.
            int result = ComparisonsKt.compareValues((Comparable) selector.invoke(o1), (Comparable) selector.invoke(o2));
            // With extractors for age then name, objects (30, "b") and (30, "a") tie on age and
            // are ordered by name, so the result is positive.
            if (result != 0) {
                return result;
            }
        }
        // Returns 0 when every key is equal, and also when there are no extractors at all.
        return 0;
    }
}

/*
 * Comparator that orders Invalidation objects by delegating to ComposerImplKt.a. Both arguments
 * must be Invalidation instances, or the cast throws.
 */
package androidx.compose.runtime;

import java.util.Comparator;

public final class l implements Comparator {

    @Override
    public final int compare(Object first, Object second) {

        Invalidation left = (Invalidation) first;
        return ComposerImplKt.a(left, (Invalidation) second);
    }
}

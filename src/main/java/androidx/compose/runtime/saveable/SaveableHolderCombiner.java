/*
 * Two-argument function that casts its arguments to SaverScope and SaveableStateHolderImpl, in
 * that order, and returns the result of SaveableStateHolderImpl.d. Swapped arguments fail the
 * cast.
 */
package androidx.compose.runtime.saveable;

import kotlin.jvm.functions.Function2;

public final class SaveableHolderCombiner implements Function2 {
    @Override // functions.Function2
    public final Object invoke(Object first, Object second) {
        return SaveableStateHolderImpl.d((SaverScope) first, (SaveableStateHolderImpl) second);
    }
}

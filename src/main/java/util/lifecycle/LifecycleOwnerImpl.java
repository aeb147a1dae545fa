/*
 * LifecycleOwner whose every instance reports the same static lifecycle held in LifecycleHolder.
 */
package util.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

public final class LifecycleOwnerImpl implements LifecycleOwner {
    @Override
    public final Lifecycle getLifecycle() {
        return LifecycleHolder.lifecycle;
    }
}

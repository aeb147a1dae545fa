/*
 * Implements Function1 as a dispatcher keyed by a kind code set at construction. Kind 0 forwards
 * the stored AmazonFragment and a Boolean argument to AmazonFragment.onEnabledChanged. Every other
 * kind treats the target as a Disposable and disposes it.
 */
package ads.fragmentation;

import com.lorrafen.ads.fragmentation.AmazonFragment;

import disposables.Disposable;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class FragmentCallback implements Function1 {
    public final int kind;
    public final Object target;

    public FragmentCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        // Because the casts run inside invoke, a target of the wrong class fails only when the
        // callback fires, not when it is built.
        switch (kind) {
            case 0:
                return AmazonFragment.onEnabledChanged((AmazonFragment) target, (Boolean) value);
            default:
                {
                    Disposable disposable = (Disposable) target;
                    Throwable error = (Throwable) value;
                    // The Throwable argument is cast but not otherwise read in this branch.
                    disposable.dispose();
                    // Unit.INSTANCE is the value Kotlin expects from a function with no meaningful
                    // result.
                    return Unit.INSTANCE;
                }
        }
    }
}

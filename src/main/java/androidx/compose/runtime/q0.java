/*
 * Zero-argument function whose kind, fixed at construction, chooses among three targets. Kind 0
 * uses a Recomposer static and kind 1 a window extensions provider static. Other kinds get a
 * ViewModelProvider.Factory from the fragment's factoryProducer.
 */
package androidx.compose.runtime;

import androidx.lifecycle.ViewModelProvider;
import androidx.window.SafeWindowExtensionsProvider;

import nordavia.PurposeFragment;

public final class q0 implements xy.a_2 {

    public final int kind;

    public final Object target;

    public q0(
            Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Recomposer.f((Recomposer) this.target);
            case 1: {
                return SafeWindowExtensionsProvider.b((SafeWindowExtensionsProvider) this.target);
            }
            default: {
                PurposeFragment fragment;
                xy.l factoryProducer;

                fragment = (PurposeFragment) this.target;
                // factoryProducer is read at invoke time, so a null there throws. It receives the
                // fragment itself, and its result is cast to ViewModelProvider.Factory, which
                // throws if it returns another type.
                factoryProducer = fragment.factoryProducer;
                return (ViewModelProvider.Factory) factoryProducer.invoke(fragment);
            }
        }
    }
}

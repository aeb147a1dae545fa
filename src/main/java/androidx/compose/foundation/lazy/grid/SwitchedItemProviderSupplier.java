/*
 * Merges two no-argument lambda bodies into one Function0; both captured objects are stored
 * untyped and cast to the chosen body's types only when invoke runs.
 */
package androidx.compose.foundation.lazy.grid;

import androidx.compose.runtime.ComposerImpl;
import androidx.compose.runtime.MovableContentStateReference;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function0;

public final class SwitchedItemProviderSupplier implements Function0 {
    public final Object first;
    public final Object second;
    /**
     * With 0, first is cast to State and second to LazyGridState; any other id casts them to
     * ComposerImpl and MovableContentStateReference.
     */
    public final int lambdaId;

    public SwitchedItemProviderSupplier(int lambdaId, Object first, Object second) {
        this.lambdaId = lambdaId;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        // Each id selects one of the merged lambda bodies.
        switch (this.lambdaId) {
            case 0:
                return LazyGridItemProviderKt.b((State) this.first, (LazyGridState) this.second);
            default:
                return ComposerImpl.f((ComposerImpl) this.first, (MovableContentStateReference) this.second);
        }
    }
}

/*
 * Captures two objects and applies one of two calls to them and the invoked argument. Selector 0
 * passes two Transitions and a DisposableEffectScope. Other selectors pass a typeface request
 * cache, the request and the result produced for it.
 */
package androidx.compose.animation.core;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.text.font.TypefaceRequest;
import androidx.compose.ui.text.font.TypefaceRequestCache;
import androidx.compose.ui.text.font.TypefaceResult;

import kotlin.jvm.functions.Function1;

public final class TypefaceCacheDispatcher implements Function1 {

    // Selects which of the merged function bodies runs.
    public final int selector;
    /**
     * Paired with second; they are either two Transitions or a TypefaceRequestCache and its
     * TypefaceRequest.
     */
    public final Object first;
    public final Object second;

    public TypefaceCacheDispatcher(int i, Object obj, Object obj2) {
        this.selector = i;
        this.first = obj;
        this.second = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                Transition transition = (Transition) this.first;
                return TransitionKt.e(transition, (Transition) this.second, (DisposableEffectScope) obj);
            default:
                TypefaceRequestCache typefaceRequestCache = (TypefaceRequestCache) this.first;
                TypefaceRequest typefaceRequest = (TypefaceRequest) this.second;
                // The cache goes first, then the request captured with it, and then the result
                // that arrives as the argument.
                return TypefaceRequestCache.a(typefaceRequestCache, typefaceRequest, (TypefaceResult) obj);
        }
    }
}

/*
 * A Function0 that keeps a target and a selector, and on each call passes the target to a static
 * helper. Selector 0 uses MultiParagraphIntrinsics.b. Any other value uses the c helper of the
 * imported adapter class.
 */
package androidx.compose.ui.text;

import net.pubnative.adapters.applovin.AppLovinMediationVerveCustomNetworkAdapter;

import kotlin.jvm.functions.Function0;

public final class IntrinsicsProvider implements Function0 {
    public final int selector;
    /**
     * Stored untyped and cast only in invoke, so a target that does not match the selector fails
     * when invoked, not when constructed.
     */
    public final Object target;

    public IntrinsicsProvider(Object obj, int i) {
        this.selector = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return MultiParagraphIntrinsics.b((MultiParagraphIntrinsics) this.target);
            default:
                return AppLovinMediationVerveCustomNetworkAdapter.c((AppLovinMediationVerveCustomNetworkAdapter) this.target);
        }
    }
}

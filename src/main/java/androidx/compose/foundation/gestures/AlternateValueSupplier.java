/*
 * Bundles three no-argument lambda bodies into one Function0, where the id given at construction
 * picks which static call invoke returns.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;

import io.bidmachine.iab.mraid.MraidWebViewController;

import kotlin.jvm.functions.Function0;

public final class AlternateValueSupplier implements Function0 {
    public final int lambdaId;

    public AlternateValueSupplier(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    @Override
    public final Object invoke() {
        // Each id selects one of the merged lambda bodies.
        switch (this.lambdaId) {
            case 0:
                return DragGestureDetectorKt.a();
            case 1:
                return TextContextMenuProviderKt.b();
            // Any id other than 0 or 1, negatives included, lands here, so no id value is rejected
            // by the switch.
            default:
                return MraidWebViewController.h();
        }
    }
}

/*
 * Bundles four no-argument lambda bodies into one Function0; the id stored at construction decides
 * which static call invoke makes, and that call's result is returned as is.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;

import com.inmobi.media.dp_2;

import io.bidmachine.iab.mraid.MraidWebViewController;

import kotlin.jvm.functions.Function0;

public final class DefaultValueSupplier implements Function0 {
    public final int lambdaId;

    public DefaultValueSupplier(int lambdaId) {
        this.lambdaId = lambdaId;
    }

    @Override
    public final Object invoke() {
        // Each id selects one of the merged lambda bodies.
        switch (this.lambdaId) {
            case 0:
                return DragGestureDetectorKt.h();
            case 1:
                return TextContextMenuProviderKt.a();
            case 2:
                return MraidWebViewController.j();
            // Ids other than 0, 1 and 2 all fall here, so id 3 and any out-of-range id share this
            // body.
            default:
                return dp_2.a();
        }
    }
}

/*
 * A Function0 that switches on b. It either forwards the stored object c to a static helper or
 * updates the protection state of a CCProtectionFeature from its config.
 */
package androidx.compose.foundation.text.input.internal;

import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2;
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.render.companion.c_2$a;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import app.ads.ccprotection.CCProtectionFeature;
import app.ads.ccprotection.CCProtectionState;

import protectionconfig.OverlayZone;
import protectionconfig.ProtectionConfig;

public final class w2_2 implements Function0 {
    // selects which call invoke() forwards to
    public final int b;
    /**
     * The required type follows b: TextFieldDecoratorModifierNode, c_2, or CCProtectionFeature.
     */
    public final Object c;

    public w2_2(Object obj, int type) {
        b = type;
        c = obj;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return TextFieldDecoratorModifierNode.s((TextFieldDecoratorModifierNode) c);
            case 1:
                return c_2$a.a((c_2) c);
            // Any b other than 0 or 1 lands here; the result is stored in protectionState instead
            // of being returned.
            default:
                CCProtectionFeature cCProtectionFeature = (CCProtectionFeature) c;
                ProtectionConfig protectionConfig = cCProtectionFeature.config;
                OverlayZone overlayZone = protectionConfig.zone;
                // A null zone yields NoProtectionState. Otherwise the state becomes a
                // ZonedBannerOverlayState built from the zone and the config's zoneOptions.
                cCProtectionFeature.protectionState.setValue((overlayZone == null || overlayZone == null) ? CCProtectionState.NoProtectionState.INSTANCE : new CCProtectionState.ZonedBannerOverlayState(overlayZone, protectionConfig.zoneOptions));
                return Unit.INSTANCE;
        }
    }
}

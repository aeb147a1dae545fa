/*
 * Re-runs PlayableScreen with the modifier, PromoConfig, BaseLanviTecAd and PlayableViewModel
 * captured at construction, using the Composer handed to invoke. The Integer argument is only
 * null-checked.
 */
package playable;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import ads.lanvitec.BaseLanviTecAd;

import kotlin.Unit;

import promoconfig.PromoConfig;

import kotlin.jvm.functions.Function2;

/**
 * Recomposes the playable screen.
 */
public final class ModifierRecomposer implements Function2 {
    public final Modifier modifier;
    public final PromoConfig config;
    public final BaseLanviTecAd state;
    public final PlayableViewModel content;
    public final int flags;

    /**
     * The constructor stores all four screen inputs unchanged, along with the $changed flags that
     * are adjusted on each invoke.
     */
    public ModifierRecomposer(Modifier modifier, PromoConfig config, BaseLanviTecAd lanviTecAd, PlayableViewModel playableState, int $changed) {
        this.modifier = modifier;
        this.config = config;
        this.state = lanviTecAd;
        this.content = playableState;
        this.flags = $changed;
    }

    @Override
    public final Object invoke(Object compCtx, Object compFlags) {
        Composer comp = (Composer) compCtx;
        ((Integer) compFlags).getClass();
        // The stored flags get bit 1 set before updateChangedFlags. For example, $changed 8
        // becomes 9.
        int n = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        // Arguments reach PlayableScreen in the order modifier, config, ad, view model, which
        // matches the constructor order.
        PlayableScreenKt.PlayableScreen(this.modifier, this.config, this.state, this.content, comp, n);
        return Unit.INSTANCE;
    }
}

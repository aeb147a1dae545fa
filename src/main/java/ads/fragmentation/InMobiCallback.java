/*
 * Implements Function1 as a two-way dispatcher picked by the kind code passed in. Kind 0 sends the
 * InMobiFragment target and a ConsentInfo argument to InMobiFragment.onConsentInfo. Any other kind
 * sends the target as Uc and the argument as InMobiNative to Uc.h.
 */
package ads.fragmentation;

import com.lorrafen.ads.fragmentation.InMobiFragment;
import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Uc;

import consent4.ConsentInfo;

import kotlin.jvm.functions.Function1;

public final class InMobiCallback implements Function1 {

    public final int kind;
    public final Object target;

    public InMobiCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return InMobiFragment.onConsentInfo(((InMobiFragment) target), (ConsentInfo) value);
            default:
                return Uc.h(((Uc) this.target), (InMobiNative) value);
        }
    }
}

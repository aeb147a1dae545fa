/*
 * Implements Function1 as a two-way dispatcher whose branch is fixed by the kind code given at
 * construction. Kind 0 casts the stored target to FacebookFragment and hands it, with the argument
 * as ConsentInfo, to FacebookFragment.onConsentInfo. Every other kind casts the target to Uc and
 * the argument to InMobiNative for Uc.f.
 */
package ads.fragmentation;

import com.lorrafen.ads.fragmentation.FacebookFragment;
import com.inmobi.ads.InMobiNative;
import com.inmobi.media.Uc;

import consent4.ConsentInfo;

import kotlin.jvm.functions.Function1;

public final class FacebookCallback implements Function1 {

    public final int kind;
    public final Object target;

    public FacebookCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object value) {
        // The target and argument must match the classes the chosen branch casts to, or invoke
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                return FacebookFragment.onConsentInfo(((FacebookFragment) target), (ConsentInfo) value);
            default:
                return Uc.f(((Uc) this.target), (InMobiNative) value);
        }
    }
}

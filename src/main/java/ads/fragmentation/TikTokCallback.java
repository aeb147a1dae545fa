/*
 * Implements Function1 as a dispatcher whose branch is chosen by the kind code given at
 * construction. Kind 0 passes the TikTokFragment target and a ConsentInfo argument to
 * TikTokFragment.onConsentInfo. Any other kind passes the target as Y5 and the argument as a
 * JSONObject to Y5.a.
 */
package ads.fragmentation;

import com.lorrafen.ads.fragmentation.TikTokFragment;
import com.inmobi.media.Y5;

import consent4.ConsentInfo;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class TikTokCallback implements Function1 {

    public final int kind;
    public final Object target;

    public TikTokCallback(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return TikTokFragment.onConsentInfo(((TikTokFragment) target), (ConsentInfo) value);
            default:
                return Y5.a(((Y5) this.target), (JSONObject) value);
        }
    }
}

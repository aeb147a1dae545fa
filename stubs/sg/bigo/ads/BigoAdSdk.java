// Stand-in for the BIGO Ads SDK's sg.bigo.ads.BigoAdSdk (not served): keeps the consent per option.
package sg.bigo.ads;

import android.content.Context;

import java.util.EnumMap;
import java.util.Map;

public class BigoAdSdk {
    public static final Map<ConsentOptions, Boolean> consents = new EnumMap<>(ConsentOptions.class);

    /**
     * Fixed here; the SDK returns its version.
     */
    public static String getSDKVersion() { return "0"; }

    public static void setUserConsent(Context context, ConsentOptions option, boolean consent) {
        consents.put(option, consent);
    }
}

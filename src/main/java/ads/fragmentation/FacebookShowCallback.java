/*
 * Implements Function1 by casting the argument to Boolean and returning the result of
 * FacebookFragment.applyEnableTesting.
 */
package ads.fragmentation;

import com.lorrafen.ads.fragmentation.FacebookFragment;

import kotlin.jvm.functions.Function1;

public final class FacebookShowCallback implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        return FacebookFragment.applyEnableTesting((Boolean) p1);
    }
}

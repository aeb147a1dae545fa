/*
 * Implements Function1 by casting the argument to Boolean and returning
 * UnityFragment.setTestingEnabled of it.
 */
package ads.fragmentation;

import com.lorrafen.ads.fragmentation.UnityFragment;

import kotlin.jvm.functions.Function1;

public final class UnityCallback implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        return UnityFragment.setTestingEnabled((Boolean) p1);
    }
}

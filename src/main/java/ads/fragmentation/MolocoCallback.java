/*
 * Implements Function1 by casting the argument to Boolean and returning
 * MolocoFragment.setTestingEnabled of it.
 */
package ads.fragmentation;

import com.lorrafen.ads.fragmentation.MolocoFragment;

import kotlin.jvm.functions.Function1;

public final class MolocoCallback implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        return MolocoFragment.setTestingEnabled((Boolean) p1);
    }
}

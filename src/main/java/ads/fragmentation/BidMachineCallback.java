/*
 * Implements Function1 by casting the argument to Boolean and returning whatever
 * BidMachineFragment.onEnableTesting returns for it.
 */
package ads.fragmentation;

import com.lorrafen.ads.fragmentation.BidMachineFragment;

import kotlin.jvm.functions.Function1;

public final class BidMachineCallback implements Function1 {

    @Override
    public final Object invoke(Object p1) {
        return BidMachineFragment.onEnableTesting((Boolean) p1);
    }
}

/*
 * One callback object serves three roles, and each role casts target to the type it needs: an
 * Appendable for apply, a VerveAdapter for the initialisation listener, and a ConsentManager2 for
 * run, which sends Unit on its initSignal. Invoking a role whose type target does not have throws
 * ClassCastException.
 */
package consent4;

import kotlin.Unit;

import com.ironsource.adapters.verve.VerveAdapter;

import java.io.IOException;

import net.pubnative.lite.sdk.HyBid;

import org.apache.commons.io.function.IOFunction;

import tasks.Action;

public final class CompositeCallback implements IOFunction, Action, HyBid.InitialisationListener {
    public final Object target;

    public CompositeCallback(Object target) {
        this.target = target;
    }

    @Override
    public Object apply(Object character) throws IOException {
        // Returns the Appendable that append gives back, not the character.
        return ((Appendable) target).append(((Character) character).charValue());
    }

    @Override
    public void onInitialisationFinished(boolean success) {
        VerveAdapter.a((VerveAdapter) target, success);
    }

    @Override
    public void run() {
        ((ConsentManager2) target).initSignal.send(Unit.INSTANCE);
    }
}

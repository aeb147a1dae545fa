/*
 * Adapts HyBid's initialisation listener to two Kotlin function callbacks, so the single boolean
 * outcome is routed to exactly one of them.
 */
package ads.hybid;

import net.pubnative.lite.sdk.HyBid;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class InitCallback implements HyBid.InitialisationListener {
    public final Function1<Throwable, Unit> onFailure;
    public final Function0<Unit> onSuccess;
    
    public InitCallback(Function0<Unit> onSuccess, Function1<Throwable, Unit> onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }
    
    @Override
    public final void onInitialisationFinished(boolean success) {
        if (success) {
            this.onSuccess.invoke();
        } else {
            // The listener reports only a boolean, so a generic exception with a fixed message is
            // built to give the failure callback a Throwable.
            Exception error = new Exception("initialization failed");
            this.onFailure.invoke(error);
        }
    }
}

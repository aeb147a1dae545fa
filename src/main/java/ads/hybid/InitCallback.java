package ads.hybid;

import net.pubnative.lite.sdk.HyBid;

import callbacks.ErrorCallback;
import callbacks.SuccessCallback;

/**
 * Bridges the HyBid init result to one of two callbacks, so exactly one fires per call.
 */
public final class InitCallback implements HyBid.InitialisationListener {
    public final ErrorCallback onFailure;
    public final SuccessCallback onSuccess;
    
    public InitCallback(SuccessCallback onSuccess, ErrorCallback onFailure) {
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }
    
    @Override
    public final void onInitialisationFinished(boolean success) {
        if (success) {
            this.onSuccess.invoke();
        } else {
            // HyBid passes only a boolean, so a generic exception is built for the failure path.
            Exception error = new Exception("initialization failed");
            this.onFailure.invoke(error);
        }
    }
}

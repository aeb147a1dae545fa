/*
 * Looks up the App Set id once through Google Play services on the BackgroundExecutor, then caches
 * it for later reads. The field is volatile so other threads see the value once
 * AppSetIdSuccessListener stores it; until then getAppSetId returns null.
 */
package io.bidmachine;

import android.content.Context;

import com.google.android.gms.appset.AppSet;

import io.bidmachine.internal.Task;

import java.util.concurrent.atomic.AtomicBoolean;

class AppSetIdProvider {

    private volatile String appSetId;
    private final AtomicBoolean started = new AtomicBoolean(false);

    // Starts the App Set id lookup only once.
    public void fetch(Context context) {
        if (!started.compareAndSet(false, true)) {
            return;
        }

        BackgroundExecutor.get().execute((Task) () -> requestAppSetId(context));
    }

    void storeAppSetId(String appSetId) {
        this.appSetId = appSetId;
    }

    public String getAppSetId() {
        return appSetId;
    }

    private void requestAppSetId(Context context) {
        AppSet.getClient(context)
                .getAppSetIdInfo()
                .addOnSuccessListener(new AppSetIdSuccessListener(this));
    }

}

// Stand-in for the InMobi SDK's com.inmobi.ads.InMobiInterstitial (not served): one plain placeholder ad that loads
// after a short delay and shows as a plain dialog over the activity it was created with (displayed and impression on
// show, clicked on tap, dismissed on close).
package com.inmobi.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.Collections;
import java.util.Map;

public class InMobiInterstitial {
    private static final long LOAD_DELAY_MS = 300;

    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras;
    private boolean ready;

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    /**
     * The extras are stored but never read, so no load sends them, unlike the InMobi SDK, which
     * passes them with the ad request.
     */
    public void setExtras(Map<String, String> extras) { this.extras = extras; }

    public void load() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            ready = true;
            listener.onAdLoadSucceeded(this, new AdMetaInfo());
        }, LOAD_DELAY_MS);
    }

    public boolean isReady() { return ready; }

    public void show() {
        if (!ready || !(context instanceof Activity)) {
            listener.onAdDisplayFailed(this);
            return;
        }
        ready = false;
        TextView view = new TextView(context);
        view.setText("Placeholder ad: InMobi " + placementId);
        view.setOnClickListener(v -> listener.onAdClicked(this, Collections.emptyMap()));
        Dialog dialog = new Dialog(context);
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> listener.onAdDismissed(this));
        dialog.show();
        listener.onAdDisplayed(this, new AdMetaInfo());
        listener.onAdImpression(this);
    }
}

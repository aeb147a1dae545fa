// Stand-in for the InMobi SDK's com.inmobi.ads.InMobiBanner (not served): a view holding one plain placeholder banner,
// loaded after a short delay; its impression is reported once it is attached to a window.
package com.inmobi.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inmobi.ads.listeners.BannerAdEventListener;

import java.util.Map;

public class InMobiBanner extends RelativeLayout {
    private static final long LOAD_DELAY_MS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final long placementId;
    private BannerAdEventListener listener;
    private Map<String, String> extras;
    private int widthDp;
    private int heightDp;

    public InMobiBanner(Context context, long placementId) {
        super(context);
        this.placementId = placementId;
    }

    public void setListener(BannerAdEventListener listener) { this.listener = listener; }

    public void setBannerSize(int widthDp, int heightDp) {
        this.widthDp = widthDp;
        this.heightDp = heightDp;
    }

    /**
     * The extras are stored but never read, so no load sends them, unlike the InMobi SDK, which
     * passes them with the ad request.
     */
    public void setExtras(Map<String, String> extras) { this.extras = extras; }

    public void load() {
        handler.postDelayed(() -> {
            TextView view = new TextView(getContext());
            view.setText("Placeholder banner: InMobi " + placementId + " " + widthDp + "x" + heightDp);
            removeAllViews();
            addView(view);
            listener.onAdLoadSucceeded(this, new AdMetaInfo());
        }, LOAD_DELAY_MS);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) listener.onAdImpression(this);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }
}

// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.ads.MaxAdView (not served): a banner view whose one
// network serves one plain placeholder ad. loadAd fills the view after a short delay and calls onAdLoaded.
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends FrameLayout {
    private static final long LOAD_DELAY_MS = 300;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void loadAd() {
        handler.postDelayed(() -> {
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            if (listener != null) listener.onAdLoaded(new Ad());
        }, LOAD_DELAY_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private final class Ad implements MaxAd {
        @Override public String getAdUnitId() { return adUnitId; }

        @Override public MaxAdFormat getFormat() { return MaxAdFormat.BANNER; }

        @Override public String getNetworkName() { return "Placeholder"; }
    }
}

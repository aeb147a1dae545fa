// Stand-in for the AppLovin MAX SDK's com.applovin.mediation.ads.MaxAdView (not served): a banner view whose one
// network serves one plain placeholder ad. loadAd tells the request listener, fills the view after a short delay and
// calls onAdLoaded; the revenue of the ad is paid once it is loaded into a view on screen.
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
import com.applovin.mediation.MaxAdRequestListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxAdViewConfiguration;
import com.applovin.sdk.AppLovinSdk;

public class MaxAdView extends FrameLayout {
    private static final long LOAD_DELAY_MS = 300;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRequestListener requestListener;
    private MaxAdRevenueListener revenueListener;
    private final java.util.Map<String, String> extraParameters = new java.util.HashMap<>();
    private final java.util.Map<String, Object> localExtraParameters = new java.util.HashMap<>();

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    /** As the SDK does, a view made without a context takes the one the SDK was set up with. */
    public MaxAdView(String adUnitId, MaxAdViewConfiguration configuration) {
        this(adUnitId, AppLovinSdk.applicationContext());
    }

    public void setListener(MaxAdViewAdListener listener) { this.listener = listener; }

    public void setRequestListener(MaxAdRequestListener listener) { this.requestListener = listener; }

    public void setRevenueListener(MaxAdRevenueListener listener) { this.revenueListener = listener; }

    public void setExtraParameter(String key, String value) { extraParameters.put(key, value); }

    public void setLocalExtraParameter(String key, Object value) { localExtraParameters.put(key, value); }

    /** The stand-in never refreshes on its own. */
    public void stopAutoRefresh() {}

    /**
     * Every call here fills the view once after LOAD_DELAY_MS and always succeeds, so
     * onAdLoadFailed is never called, unlike MAX, whose banner loads can fail.
     */
    public void loadAd() {
        if (requestListener != null) requestListener.onAdRequestStarted(adUnitId);
        handler.postDelayed(() -> {
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            Ad ad = new Ad();
            if (listener != null) listener.onAdLoaded(ad);
            if (revenueListener != null && isShown()) revenueListener.onAdRevenuePaid(ad);
        }, LOAD_DELAY_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
    }

    private final class Ad implements MaxAd {
        @Override public String getAdUnitId() { return adUnitId; }

        @Override public MaxAdFormat getFormat() { return MaxAdFormat.BANNER; }

        /**
         * Every banner reports the fixed name "Placeholder", where MAX names the network that
         * served the ad.
         */
        @Override public String getNetworkName() { return "Placeholder"; }
    }
}

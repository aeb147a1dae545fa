// Stand-in for Unity LevelPlay's com.unity3d.mediation.banner.LevelPlayBannerAdView (not served): a banner view whose
// one network serves one plain placeholder ad. loadAd fills the view after a short delay and calls onAdLoaded (no
// revenue is known for the placeholder); a tap on it calls onAdClicked. The view never refreshes on its own.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

public class LevelPlayBannerAdView extends FrameLayout {
    private static final long LOAD_DELAY_MS = 300;

    private final String adUnitId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo adInfo;

    /**
     * The config is ignored here, so the placeholder fills whatever size the layout gives, while
     * LevelPlay loads the banner at the config's ad size.
     */
    public LevelPlayBannerAdView(Context context, String adUnitId, Config config) {
        super(context);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> {
            if (listener != null && adInfo != null) listener.onAdClicked(adInfo);
        });
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) { this.listener = listener; }

    public void pauseAutoRefresh() {}

    public void resumeAutoRefresh() {}

    public void loadAd() {
        handler.postDelayed(() -> {
            removeAllViews();
            TextView placeholder = new TextView(getContext());
            placeholder.setText("Ad");
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setBackgroundColor(Color.LTGRAY);
            addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            adInfo = new LevelPlayAdInfo(adUnitId, "Placeholder");
            // Only onAdLoaded is called here, while LevelPlay also calls onAdDisplayed once the
            // banner is shown.
            if (listener != null) listener.onAdLoaded(adInfo);
        }, LOAD_DELAY_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        listener = null;
    }

    public static class Config {
        private final LevelPlayAdSize adSize;

        private Config(LevelPlayAdSize adSize) { this.adSize = adSize; }

        public LevelPlayAdSize getAdSize() { return adSize; }

        public static class Builder {
            private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;

            public Builder setAdSize(LevelPlayAdSize adSize) {
                this.adSize = adSize;
                return this;
            }

            public Config build() { return new Config(adSize); }
        }
    }
}

// Stand-in for the Verve HyBid SDK's net.pubnative.lite.sdk.rewarded.HyBidRewardedAd (not served): one plain
// placeholder rewarded ad. prepareAd readies it from the bid payload after a short delay; show opens it, and the
// placeholder plays for a short time, rewards and closes (the SDK shows it in its own activity, not built here).
package net.pubnative.lite.sdk.rewarded;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class HyBidRewardedAd {
    private static final long DELAY_MS = 300;

    public interface Listener {
        void onRewardedLoaded();

        void onRewardedLoadFailed(Throwable error);

        void onRewardedOpened();

        void onRewardedClosed();

        void onRewardedClick();

        void onReward();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Listener listener;
    private boolean ready;

    public HyBidRewardedAd(Context context, String zoneId, Listener listener) {
        this.listener = listener;
    }

    /**
     * adValue is ignored and loading always succeeds, while the SDK parses the bid payload and can
     * call onRewardedLoadFailed.
     */
    public void prepareAd(String adValue) {
        handler.postDelayed(() -> {
            ready = true;
            listener.onRewardedLoaded();
        }, DELAY_MS);
    }

    public boolean isReady() { return ready; }

    public void show() {
        ready = false;
        listener.onRewardedOpened();
        handler.postDelayed(() -> {
            listener.onReward();
            listener.onRewardedClosed();
        }, DELAY_MS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        ready = false;
    }
}

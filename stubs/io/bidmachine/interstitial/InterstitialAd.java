// Stand-in for the BidMachine SDK's io.bidmachine.interstitial.InterstitialAd (not served). One plain placeholder
// ad: it loads after a short delay at the request's price floor (its auction result), shows as a dialog on the
// activity it was made with (shown and impression on show, clicked on a tap, closed when dismissed).
package io.bidmachine.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

public class InterstitialAd {
    private static final long LOAD_DELAY_MS = 300;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InterstitialListener listener;
    private AuctionResult auctionResult;
    private Dialog shownAd;
    private boolean destroyed;

    public InterstitialAd(Context context) { this.context = context; }

    public InterstitialAd setListener(InterstitialListener listener) {
        this.listener = listener;
        return this;
    }

    public InterstitialAd load(InterstitialRequest request) {
        // Loading here never fails, expires or contacts a server: after the fixed delay it always
        // calls onAdLoaded, priced at the request's highest floor, whereas the SDK runs a real
        // auction and can report onAdLoadFailed.
        handler.postDelayed(() -> {
            if (destroyed) return;
            auctionResult = new AuctionResult(request.getPriceFloor(), "placeholder", "BidMachine");
            if (listener != null) listener.onAdLoaded(this);
        }, LOAD_DELAY_MS);
        return this;
    }

    public AuctionResult getAuctionResult() { return auctionResult; }

    public boolean canShow() { return auctionResult != null && shownAd == null && !destroyed; }

    public void show() {
        if (!canShow() || !(context instanceof Activity)) {
            if (listener != null) listener.onAdShowFailed(this, BMError.NOT_LOADED);
            return;
        }
        TextView view = new TextView(context);
        view.setText("Placeholder ad: BidMachine");
        view.setOnClickListener(v -> { if (listener != null) listener.onAdClicked(this); });
        shownAd = new Dialog(context);
        shownAd.setContentView(view);
        shownAd.setOnDismissListener(d -> { if (listener != null) listener.onAdClosed(this, true); });
        shownAd.show();
        if (listener != null) {
            listener.onAdShown(this);
            listener.onAdImpression(this);
        }
    }

    public void destroy() {
        destroyed = true;
        if (shownAd != null && shownAd.isShowing()) shownAd.dismiss();
    }
}

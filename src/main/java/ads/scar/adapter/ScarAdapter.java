/*
 * Builds SCAR ad loaders for banner, interstitial and rewarded formats and passes their load work
 * to k.a as Runnables. Each load method builds a loader from the context, the metadata, the shared
 * bidFactory and the inherited field d. It attaches a listener that wraps the caller's handler,
 * then schedules a task. For interstitial and rewarded ads, the task hands the loader an
 * AdLoadCallback whose onAdLoaded stores the loader in the inherited b under the placement id.
 * Banners never write to b. bidFactory is read each time a loader is built, so each loader gets
 * its value at call time.
 */
package ads.scar.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.d;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import ads.scar.bidding.ScarBidFactory;

import ads.scar.loaders.BannerListener;
import ads.scar.loaders.BannerLoader;
import ads.scar.loaders.InterstitialListener;
import ads.scar.loaders.InterstitialLoader;
import ads.scar.loaders.RewardedListener;
import ads.scar.loaders.RewardedLoader;

import ads.scar.model.AdLoadCallback;
import ads.scar.model.ScarAdMetadata;

public final class ScarAdapter extends j_2 {
    /**
     * Shared by every loader built here and read on each load call, not at construction.
     */
    public ScarBidFactory bidFactory;

    /**
     * Runs an interstitial load and, on success, registers the loader in the adapter's b under the
     * metadata's placement id.
     */
    public static final class InterstitialLoadTask implements Runnable {
        public final ScarAdapter adapter;
        public final InterstitialLoader loader;
        public final ScarAdMetadata metadata;

        /**
         * Holds the task so that a success can reach back to the adapter, loader and metadata the
         * task carries.
         */
        public static final class InterstitialLoadListener implements AdLoadCallback {
            public final InterstitialLoadTask task;

            public InterstitialLoadListener(InterstitialLoadTask interstitialLoadTask) {
                this.task = interstitialLoadTask;
            }

            @Override
            public final void onAdLoaded() {
                InterstitialLoadTask interstitialLoadTask = this.task;
                // This callback is the only place here that writes an interstitial loader into b,
                // so a load that never reports success leaves b untouched.
                interstitialLoadTask.adapter.b.put(interstitialLoadTask.metadata.placementId, interstitialLoadTask.loader);
            }
        }

        public InterstitialLoadTask(ScarAdapter scarAdapter, InterstitialLoader interstitialLoader, ScarAdMetadata scarAdMetadata) {
            this.adapter = scarAdapter;
            this.loader = interstitialLoader;
            this.metadata = scarAdMetadata;
        }

        @Override
        public final void run() {
            // Each run creates a new listener tied to this task's adapter, loader and metadata.
            this.loader.loadAd(new InterstitialLoadListener(this));
        }
    }

    /**
     * Rewarded counterpart of InterstitialLoadTask, with the same success path into b.
     */
    public static final class RewardedLoadTask implements Runnable {
        public final ScarAdapter adapter;
        public final RewardedLoader loader;
        public final ScarAdMetadata metadata;

        public static final class RewardedLoadListener implements AdLoadCallback {
            public final RewardedLoadTask task;

            public RewardedLoadListener(RewardedLoadTask rewardedLoadTask) {
                this.task = rewardedLoadTask;
            }

            @Override
            public final void onAdLoaded() {
                RewardedLoadTask rewardedLoadTask = this.task;
                // This uses the same b and the same placement-id key as interstitials, so a
                // rewarded and an interstitial loader for one placement id use one key.
                rewardedLoadTask.adapter.b.put(rewardedLoadTask.metadata.placementId, rewardedLoadTask.loader);
            }
        }

        public RewardedLoadTask(ScarAdapter scarAdapter, RewardedLoader rewardedLoader, ScarAdMetadata scarAdMetadata) {
            this.adapter = scarAdapter;
            this.loader = rewardedLoader;
            this.metadata = scarAdMetadata;
        }

        @Override
        public final void run() {
            this.loader.loadAd(new RewardedLoadListener(this));
        }
    }

    /**
     * The fields b and d used below are not declared here and come from the superclass chain.
     */
    public ScarAdapter(d adapterConfig) {
        super(adapterConfig);
    }

    @Override
    public final void a(Context context, BannerView bannerView, ScarAdMetadata scarAdMetadata, int i, int i2, ScarBannerAdHandler scarBannerAdHandler) {
        BannerLoader bannerLoader = new BannerLoader(context, scarAdMetadata, this.bidFactory, this.d, 1);
        bannerLoader.bannerView = bannerView;
        // The width and height come from the i and i2 arguments and are set before scheduling, so
        // the task sees them.
        bannerLoader.width = i;
        bannerLoader.height = i2;
        bannerLoader.adView = new AdView(context);
        bannerLoader.listener = new BannerListener(scarBannerAdHandler, bannerLoader);
        // Scheduling comes last, so the loader is fully configured before the task can run it.
        k.a(new BannerLoadTask(bannerLoader));
    }

    @Override
    public final void b(Context context, ScarAdMetadata scarAdMetadata, ScarInterstitialAdHandler scarInterstitialAdHandler) {
        InterstitialLoader interstitialLoader = new InterstitialLoader(context, scarAdMetadata, this.bidFactory, this.d, 1);
        // The listener is attached before the task is scheduled, so load events can reach the
        // handler.
        interstitialLoader.listener = new InterstitialListener(scarInterstitialAdHandler, interstitialLoader);
        // Passes this adapter so the success callback can write into b.
        k.a(new InterstitialLoadTask(this, interstitialLoader, scarAdMetadata));
    }

    @Override
    public final void c(Context context, ScarAdMetadata scarAdMetadata, ScarRewardedAdHandler scarRewardedAdHandler) {
        RewardedLoader rewardedLoader = new RewardedLoader(context, scarAdMetadata, this.bidFactory, this.d, 1);
        // As with interstitials, the listener is set before scheduling so no load event misses the
        // handler.
        rewardedLoader.listener = new RewardedListener(scarRewardedAdHandler, rewardedLoader);
        // Passing this adapter lets RewardedLoadListener store the loader in b once it succeeds.
        k.a(new RewardedLoadTask(this, rewardedLoader, scarAdMetadata));
    }
}

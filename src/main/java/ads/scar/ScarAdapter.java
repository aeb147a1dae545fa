/*
 * Builds a banner, interstitial or rewarded loader from the current config and the inherited d
 * field, and attaches a listener that wraps both the caller's handler and that loader. It then
 * hands a Runnable to k.a, and the load starts only when that Runnable runs. For interstitial and
 * rewarded ads, the Runnable passes its own load callback. When that callback's onAdLoaded fires,
 * it puts the loader into the inherited b under the metadata id. Each loader receives the value
 * config holds at the moment of the call, so assigning config later does not reach loaders that
 * were already built.
 */
package ads.scar;

import android.content.Context;

import com.google.android.gms.ads.AdView;
import com.unity3d.scar.adapter.common.j_2;
import com.unity3d.scar.adapter.common.k;
import com.unity3d.services.ads.gmascar.handlers.ScarBannerAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarInterstitialAdHandler;
import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;
import com.unity3d.services.banners.BannerView;

import scarads.BannerListener;
import scarads.BannerLoader;
import scarads.Config;
import scarads.InterstitialListener;
import scarads.RewardedListener;
import ads.scar.RewardedLoader;

import scarmodel.AdLoadCallback;
import scarmodel.ScarAdMetadata;

public final class ScarAdapter extends j_2 {
    /**
     * This class never assigns config, so callers must set it before asking for any ad; until
     * then, null is what gets passed to each loader.
     */
    public scarconfig.ScarConfig config;

    /**
     * The handler goes to j_2; d, which is read below but not declared here, is inherited from
     * there.
     */
    public ScarAdapter(com.unity3d.scar.adapter.common.d scarEventHandler) {
        super(scarEventHandler);
    }

    @Override // j_2
    public final void a(Context context, BannerView adView, ScarAdMetadata adMetadata, int width, int height, ScarBannerAdHandler scarAdHandler) {
        BannerLoader loader = new BannerLoader(context, adMetadata, config, d, 0);
        loader.view = adView;
        loader.width = width;
        loader.height = height;
        loader.adView = new AdView(context);
        loader.listener = new BannerListener(scarAdHandler, loader);

        // Loading happens inside BannerTask.run, so nothing is loaded until k.a runs that task.
        k.a(new BannerTask(loader));
    }

    @Override // j_2
    public final void b(Context context, ScarAdMetadata adMetadata, ScarInterstitialAdHandler scarAdHandler) {
        Config loader = new Config(context, adMetadata, config, d, 0);
        loader.listener = new InterstitialListener(scarAdHandler, loader);

        k.a(new InterstitialLoader(this, loader, adMetadata));
    }

    /**
     * Runs the interstitial load and holds what its load callback needs: the adapter whose b
     * receives the loader, and the metadata whose id is the key.
     */
    public final class InterstitialLoader implements Runnable {
        public final Config loader;
        public final ScarAdapter adapter;
        public final ScarAdMetadata metadata;

        public InterstitialLoader(ScarAdapter adapter, Config loader, ScarAdMetadata metadata) {
            this.adapter = adapter;
            this.loader = loader;
            this.metadata = metadata;
        }

        @Override
        public final void run() {
            // Each run creates a new callback bound to this task, so it records this task's loader
            // under this task's metadata id.
            InterstitialLoadListener listener = new InterstitialLoadListener(this);
            loader.load(listener);
        }

        public final class InterstitialLoadListener implements AdLoadCallback {
            public final InterstitialLoader loader;

            public InterstitialLoadListener(InterstitialLoader loader) {
                this.loader = loader;
            }

            @Override
            public final void onAdLoaded() { loader.adapter.b.put(loader.metadata.id, loader.loader); }
        }
    }

    @Override
    public final void c(Context context, ScarAdMetadata adMetadata, ScarRewardedAdHandler scarAdHandler) {
        RewardedLoader loader = new RewardedLoader(context, adMetadata, config, d, 0);
        loader.listener = new RewardedListener(scarAdHandler, loader);

        k.a(new RewardedTask(this, loader, adMetadata));
    }

    /**
     * Mirrors InterstitialLoader for a RewardedLoader: on run it starts the load with a callback
     * that puts the loader into the adapter's b under metadata.id.
     */
    public final class RewardedTask implements Runnable {
        public final RewardedLoader loader;
        public final ScarAdapter adapter;
        public final ScarAdMetadata metadata;

        public RewardedTask(ScarAdapter adapter, RewardedLoader loader, ScarAdMetadata metadata) {
            this.adapter = adapter;
            this.loader = loader;
            this.metadata = metadata;
        }

        @Override
        public final void run() {
            RewardedLoadListener listener = new RewardedLoadListener(this);
            loader.load(listener);
        }

        public final class RewardedLoadListener implements AdLoadCallback {
            public final RewardedTask loader;

            public RewardedLoadListener(RewardedTask loader) {
                this.loader = loader;
            }

            @Override
            public final void onAdLoaded() { loader.adapter.b.put(loader.metadata.id, loader.loader); }
        }
    }
}

/*
 * Runnable wrapper that starts a banner load when it runs, so ScarAdapter can hand the work to
 * k.a.
 */
package ads.scar.adapter;

import ads.scar.loaders.BannerLoader;

public final class BannerLoadTask implements Runnable {
    public final BannerLoader loader;

    public BannerLoadTask(BannerLoader bannerLoader) {
        this.loader = bannerLoader;
    }

    @Override
    public final void run() {
        // Passes no callback, so this task itself records nothing when a load succeeds.
        this.loader.loadAd(null);
    }
}

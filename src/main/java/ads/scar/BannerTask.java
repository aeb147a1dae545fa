/*
 * Wraps a banner loader in a Runnable whose run starts the load, passing null where the other
 * loaders in this package pass a load callback.
 */
package ads.scar;

import scarads.BannerLoader;

public final class BannerTask implements Runnable {
    public final BannerLoader banner;

    public BannerTask(BannerLoader banner) {
        this.banner = banner;
    }

    @Override
    public final void run() {
        banner.load(null);
    }
}

/*
 * Forwards the Ad Manager ad-opened event to the adapter as transition(2); the adapter installs
 * this listener in place of the load callback.
 */
package ads.admanager.banner

import com.google.android.gms.ads.AdListener

internal class BannerOpenedListener(
    private val adapter: AdManagerBannerAdapter
) : AdListener() {

    override fun onAdOpened() {
        adapter.transition(2)
    }

}

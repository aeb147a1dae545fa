/*
 * Holds a fixed list of ad network fragment class names and lazily turns it into module instances
 * through FragmentLoader. The constructor Context is captured only by that loader.
 */
package ads.fragmentation

import android.content.Context

class FragmentRegistry(context: Context) {

    /**
     * Twenty names. The loaded list keeps this order, and names whose classes are not present at
     * runtime are skipped, so adding a network means adding its name here.
     */
    val classNames: List<String> =
        listOf(
            "com.lorrafen.ads.fragmentation.ApplovinFragment",
            "com.lorrafen.ads.fragmentation.AdMobFragment",
            "com.lorrafen.ads.fragmentation.AmazonFragment",
            "com.lorrafen.ads.fragmentation.BidMachineFragment",
            "com.lorrafen.ads.fragmentation.FacebookFragment",
            "com.lorrafen.ads.fragmentation.InneractiveFragment",
            "com.lorrafen.ads.fragmentation.IronSourceFragment",
            "com.lorrafen.ads.fragmentation.UnityFragment",
            "com.lorrafen.ads.fragmentation.InMobiFragment",
            "com.lorrafen.ads.fragmentation.PubnativeFragment",
            "com.lorrafen.ads.fragmentation.GoogleAdManagerFragment",
            "com.lorrafen.ads.fragmentation.MolocoFragment",
            "com.lorrafen.ads.fragmentation.MiniclipFragment",
            "com.lorrafen.ads.fragmentation.BigoAdsFragment",
            "com.lorrafen.ads.fragmentation.ChartBoostFragment",
            "com.lorrafen.ads.fragmentation.SmaatoFragment",
            "com.lorrafen.ads.fragmentation.OguryFragment",
            "com.lorrafen.ads.fragmentation.TikTokFragment",
            "com.lorrafen.ads.fragmentation.MintegralFragment",
            "com.lorrafen.ads.fragmentation.VungleFragment"
        )

    /**
     * Initialized once on first access with Kotlin's default synchronized lazy, so the reflection
     * cost is paid only then and concurrent first readers share one list.
     */
    val fragments by lazy(FragmentLoader(this, context))
}

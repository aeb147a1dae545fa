/*
 * Returns a value chosen by the tag given at construction: tag 0 reads the limit-ad-tracking flag
 * from advertising ID info, and any other tag passes an nh_2 to mh_2.a.
 */
package consent.lat

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.inmobi.media.mh_2
import com.inmobi.media.nh_2

class LatMapper(private val tag: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (tag) {
            0 -> {
                val info = p1 as AdvertisingIdClient.Info
                info.isLimitAdTrackingEnabled()
            }
            else -> {
                val source = p1 as nh_2
                mh_2.a(source)
            }
        }
    }
}

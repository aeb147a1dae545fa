/*
 * A single function object that dispatches on i. A value of 0 forwards IAB consent info to a
 * fragment's static consent handler, and any other value stores a downloaded vendor list. target
 * and extra carry the receiver and argument for that case, so their runtime types must match the
 * chosen branch or the casts throw ClassCastException.
 */
package ads.fragmentation

import android.content.Context
import com.lorrafen.ads.fragmentation.OguryFragment
import consent4.ConsentInfo
import java.util.logging.Level
import vendorlist.VendorListData
import vendorlist.VendorListRepository
import logging.ConsentLog as VendorListLogger

class ConsentCallback(val i: Int, val target: Any?, val extra: Any?) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (i) {
            0 -> return OguryFragment.onIabConsent(target as Context, extra as OguryFragment, p1 as ConsentInfo)

            else -> {
                val repository = target as VendorListRepository
                val url = extra as String
                // p1 must be a Pair; its first element is passed to saveVendorList after the
                // vendor list and url.
                p1 as Pair<String, VendorListData>
                val vendorList = p1.second
                repository.saveVendorList(vendorList, url, p1.first)
                val log = VendorListLogger.instance
                if (log.enabled) {
                    androidx.compose.runtime.d.c(
                        "[VendorList] Vendor list updated, version=",
                        vendorList.version,
                        log.logger,
                        Level.FINE
                    )
                }
                // Runs after the save and the optional FINE log, and returns Unit to fit the
                // function type.
                repository.requestScheduler.reschedule()
                return Unit
            }
        }
    }
}

/*
 * Builds a version-2 consent string from a vendor-id-to-boolean map, logging it at FINE when the
 * shared log is enabled. Granted ids come after "2~", denied ids after "~dv.", and each list is
 * dot-separated.
 */
package consent.encoding

import agaplog.AgapConsentLog
import androidx.annotation.WorkerThread
import java.util.logging.Level

class ConsentEncoderV2 : ConsentEncoder {

    override val version: Int
        get() = 2

    @WorkerThread
    override fun encode(consentMap: Map<Int, Boolean>): String {
        val sb = StringBuilder()

        //version
        sb.append("2~")

        //consent string
        consentMap.filter { (_, value) -> value }
            .apply {
                forEach { (vendorId) -> sb.append(vendorId).append('.') }
                // Drops the trailing dot when the list is non-empty. For example, {3=true, 7=true,
                // 9=false} gives "2~3.7~dv.9", and an empty map gives "2~~dv.".
                if (isNotEmpty()) sb.deleteCharAt(sb.length - 1)
            }

        //disabled vendors
        sb.append('~').append("dv.")
        consentMap.filter { (_, value) -> !value }
            .apply {
                forEach { (vendorId) -> sb.append(vendorId).append('.') }
                if (isNotEmpty()) sb.deleteCharAt(sb.length - 1)
            }

        val result = sb.toString()
        val log = AgapConsentLog.instance
        if (log.enabled) log.logger.log(Level.FINE, "[AgapConsent] generated string (v2) = $result")
        return result
    }
}

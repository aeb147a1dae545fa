/*
 * Turns the headers of an applies response into an AppliesData value, and carries the Android
 * context and connection manager that ApplyRequest uses to send that request. The shared flags and
 * the agate setting are read first; then the region decides which force flags apply.
 */
package app.consent

import android.content.Context
import app.agate.AGateRangeParser
import connection.ConnectionManager
import app.utils.BooleanConverter
import okhttp3.Response

class ApiContext(
    val context: Context,
    val connectionManager: ConnectionManager
) {

    /** Builds [AppliesData] from the headers of an applies response. */
    fun parse(response: Response): AppliesData {
        // The vendor list version and applies headers are required. A missing one throws a
        // NullPointerException and a non-integer one throws a NumberFormatException, and either
        // fails the Single that calls parse.
        val gdprVendorListVersion = response.header("X-Easy-Vendor-List-Version")!!.toInt()
        val applies = response.header("X-Easy-Applies")!!.toInt()
        val region = ConsentRegion.fromCode(applies)

        val postForce = BooleanConverter.fromInt(
            false,
            response.header("X-Easy-Post-Force")?.parseIntOrZero()
        )

        val easyAgate = BooleanConverter.fromInt(
            false,
            response.header("X-Easy-Agate")?.parseIntOrZero()
        )

        // The range is kept only when it matches numericPattern, so "3:7" passes while "3-7" or an
        // absent header gives null. A null range turns agate off below, though the parser is still
        // called.
        val aRange = response
            .header("X-Easy-A-Range")?.takeIf { numericPattern.matches(it) }

        val configAGate = easyAgate && aRange != null

        val agateRange = AGateConfig(
            isEnabled = configAGate,
            rangeConfig = AGateRangeParser.parse(aRange.orEmpty())
        )

        return when (region) {
            ConsentRegion.EEA -> {
                val gdprPostForce = BooleanConverter.fromInt(
                    false,
                    response.header("X-Easy-GDPR-Force")?.parseIntOrZero()
                )

                // Under EEA the GDPR force flag wins: with both gdprPostForce and postForce true,
                // easyPostForce is false and easyGdprForce is true.
                AppliesData(
                    region = region,
                    gdprVendorListVersion = gdprVendorListVersion,
                    easyPostForce = !gdprPostForce && postForce,
                    easyGdprForce = gdprPostForce,
                    easyOptInForce = false,
                    easyAgate = agateRange
                )
            }

            ConsentRegion.US -> {
                val optinForce = BooleanConverter.fromInt(
                    false,
                    response.header("X-Easy-Optin-Force")?.parseIntOrZero()
                )

                // Under US the opt-in force flag suppresses post-force in the same way; other
                // regions pass post-force through and clear both other force flags.
                AppliesData(
                    region = region,
                    gdprVendorListVersion = gdprVendorListVersion,
                    easyPostForce = if (optinForce) false else postForce,
                    easyGdprForce = false,
                    easyOptInForce = optinForce,
                    easyAgate = agateRange
                )
            }

            else -> AppliesData(
                region = region,
                gdprVendorListVersion = gdprVendorListVersion,
                easyPostForce = postForce,
                easyGdprForce = false,
                easyOptInForce = false,
                easyAgate = agateRange
            )
        }
    }
}

/*
 * Turns one RequestDto into the sync call. It logs the attempt, clears the shouldSync flag, and
 * loads the installation and advertising ids. It combines the two ids with IdentificationCombiner
 * and sends the request through SyncRequestSender. SyncSuccessHandler and an owner-bound f0_2
 * handler are attached to the result before it is wrapped and returned.
 */
package consent5

import androidx.media3.exoplayer.trackselection.d
import com.applovin.impl.sdk.ad.e_2
import common.RequestDto
import identification.IdentificationSettings
import java.util.logging.Level
import logging.ConsentLog
import sx.c_2
import vx.k

class SyncRequestFunction(
    val owner: SyncComponents,
    val consentSettings: IdentificationSettings,
) : (RequestDto) -> Any {

    override fun invoke(requestDto: RequestDto): Any {
        val log = ConsentLog.channel
        val level = Level.INFO
        if (log.enabled) {
            log.delegate.log(level, "[Sync] send sync request")
        }
        // The flag is cleared before any id is loaded or the request is sent, so it is already
        // false while the call runs.
        owner.settings.shouldSync().set(false)

        val installationId = pz.r_2.a(InstallationIdLoader(consentSettings, null))
        val advertisingId = pz.r_2.a(AdvertisingIdLoader(consentSettings, null))
        val combiner = ox.a_2.a_3(d(IdentificationCombiner(consentSettings)))
        val ids = k(arrayOf<ix.p<*>>(installationId, advertisingId), combiner)
        val request = vx.e_2(ids, e_2(SyncRequestSender(owner, requestDto), 3))

        val source: Any = request
        // A source that is a px.a_2 supplies its own completable through a(); any other source is
        // wrapped by c_2.
        val completable = if (source is px.a_2) {
            source.a()
        } else {
            c_2(request)
        }

        val withSuccessHandler = sx.f_2(completable, mx.e_2(SyncSuccessHandler(owner)::invoke), ox.a_2.d)
        val withErrorHandler = sx.f_2(
            withSuccessHandler,
            ox.a_2.d,
            mx.e_2(androidx.compose.foundation.layout.f0_2(owner, 2)::invoke)
        )
        return sx.e_2(withErrorHandler)
    }
}

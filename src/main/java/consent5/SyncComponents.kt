/*
 * Wires consent-related sources into one sync chain when the object is constructed. Consent state,
 * session events, ad config, LAT and the ConsentManager modules dalteTra, gdpr, shared, tcf,
 * requestState and iab each become a stream. The module streams are gathered into one list, which
 * is placed in one array with the consent-state and session streams to form syncTriggers. The
 * prepared requests built from those triggers go through SyncRequestMapper, which runs
 * SyncRequestFunction to send the sync call. All of this happens inside init, and the object keeps
 * no reference to the resulting chain.
 */
package consent5

import android.annotation.SuppressLint
import androidx.compose.animation.core.d1
import androidx.compose.animation.core.f1_2
import androidx.compose.animation.core.h1
import androidx.compose.animation.core.w0
import androidx.compose.animation.core.y0_2
import androidx.compose.foundation.layout.a1_2
import androidx.compose.foundation.layout.g2_2
import androidx.compose.foundation.text.j4_2
import androidx.compose.material.h3_2
import androidx.compose.material.nd_2
import androidx.compose.material.q2
import androidx.compose.material.s2_2
import androidx.compose.material.wd_2
import com.google.android.exoplayer2.analytics.l1
import com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.q
import common.ObservableUtils
import config.AdConfigProvider
import consent.ConsentManager
import app.consent4.GdprConsentSettings
import identification.IdentificationSettings
import io.bidmachine.b1_2
import io.bidmachine.h2
import io.bidmachine.w1_2
import java.text.SimpleDateFormat
import java.util.Locale
import lat.LatProvider
import app.coroutines2.g1
import mx.e_2
import network.ConnectionSettings
import app.session.SessionTracker
import time.TimeProvider
import ux.c0_2
import ux.g
import ux.j_2

/**
 * identificationSettings is a plain constructor parameter, not a property, so it can only be
 * reached inside init, where it is handed to SyncRequestFunction.
 */
class SyncComponents(
    val settings: SyncSettings,
    val gdprConsentSettings: GdprConsentSettings,
    val latProvider: LatProvider,
    val adConfig: AdConfigProvider,
    val dataSource: ConsentManager,
    val sessionTracker: SessionTracker,
    identificationSettings: IdentificationSettings,
    val timeProvider: TimeProvider,
    val syncDependencies: SyncClient,
    val connectionSettings: ConnectionSettings,
) {

    /**
     * This block runs after every constructor property is assigned. The helpers built here depend
     * on that order, because they receive this and read dataSource or settings from it.
     */
    init {
        // Consent state changes
        val consentChanges = ux.t(
            g(c0_2(dataSource.observeState()).g(), e_2(q(1)::invoke)),
            com.applovin.impl.sdk.ad.m(androidx.compose.foundation.text.o(3), 2),
        )

        // Session events
        val sessionFlow = g1(SessionSyncFlow(sessionTracker.observeSessions(), this), SessionSyncCatch(2, null), 0)
        val sessionChanges = ux.d(j4_2(my.h.b, SessionSyncSource(sessionFlow)))

        // Ad config changes
        val adConfigChanges = g(adConfig.changes, e_2(a1_2(this, 3)::invoke))

        // LAT changes
        val latChanges = ux.t(
            g(
                j_2(c0_2(latProvider.updates), LatPredicate(LatFilter(this, 0))).g(),
                e_2(LatChangeAction()::invoke),
            ),
            com.applovin.impl.sdk.nativeAd.e_2(LatToUnit(), 1),
        )

        // Ad config updates
        val adConfigUpdates = ux.t(
            g(c0_2(adConfig.updates).g(), e_2(nd_2(1)::invoke)),
            androidx.media3.exoplayer.source.h0_2(UnitMapper(0), 3),
        )

        // Consent module changes
        val dalteTraChanges = ux.t(
            g(
                c0_2(ux.t(dataSource.dalteTra.changes.k(Unit), DalteTraMapper(h3_2(this, 1))).g()),
                e_2(androidx.compose.animation.core.n0(2)::invoke),
            ),
            w1_2(PlayableViewModel()),
        )

        // Values that reach ConsentStatusFilter must be a Pair of GdprState and GdprConsentInfo,
        // or the casts in ConsentStatusCheck throw. The filter returns true only for a known state
        // with both value and version set.
        val gdprChanges = ux.t(
            g(
                j_2(
                    c0_2(ux.t(dataSource.gdpr.changes.k(Unit), androidx.media3.exoplayer.analytics.b_2(g2_2(this, 1))).g()),
                    ConsentStatusFilter(ConsentStatusCheck()),
                ),
                e_2(GdprChangeAction()::invoke),
            ),
            l1(GdprToUnit()),
        )

        // StateSnapshotMapper builds a pair of the shared module's state and config each time this
        // stream's source emits.
        val sharedChanges = ux.t(
            g(
                j_2(
                    c0_2(ux.t(dataSource.shared.changes.k(Unit), g2.a_2(StateSnapshotMapper(this), 3)).g()),
                    com.google.android.material.textfield.o(androidx.compose.animation.core.u0_2(1)),
                ),
                e_2(w0(2)::invoke),
            ),
            com.unity3d.services.core.webview.b_2(y0_2(1)),
        )

        val tcfChanges = ux.t(
            g(
                j_2(
                    c0_2(ux.t(dataSource.tcf.changes.k(Unit), TcfMapper(androidx.compose.animation.core.c0_2(this, 4))).g()),
                    TcfPredicate(androidx.compose.animation.core.e0_2(4)),
                ),
                TcfConsumer(TcfAction(), 0),
            ),
            io.bidmachine.media3.exoplayer.offline.i(androidx.compose.foundation.text.n0(1)),
        )

        // SyncStateAction with type 0 reads requestState.getState() from this owner.
        val requestChanges = ux.t(
            g(
                j_2(
                    c0_2(ux.t(dataSource.requestState.changes.k(Unit), com.unity3d.services.core.webview.d(SyncStateAction(this, 0), 1)).g()),
                    h2(d1(2)),
                ),
                e_2(f1_2(1)::invoke),
            ),
            gg.a_2(h1(1)),
        )

        val iabChanges = ux.t(
            g(
                j_2(
                    c0_2(ux.t(dataSource.iab.changes.k(Unit), androidx.core.view.inputmethod.a_2(b1_2(this, 1))).g()),
                    com.google.android.exoplayer2.analytics.q(q2(2)),
                ),
                e_2(wd_2(1)::invoke),
            ),
            io.bidmachine.h1(androidx.compose.animation.core.y_2(3)),
        )

        // Sources of sync
        val dataChanges = ix.h.j(
            listOf(
                adConfigChanges,
                latChanges,
                adConfigUpdates,
                dalteTraChanges,
                gdprChanges,
                sharedChanges,
                tcfChanges,
                requestChanges,
                iabChanges,
            )
        )
        // The consent-state and session streams go into the same array as the combined module
        // streams, and the module streams first pass through TriggerAction.
        val syncTriggers = ix.h.i(
            arrayOf<ix.j_2<*>>(consentChanges, sessionChanges, g(dataChanges, e_2(TriggerAction()::invoke)))
        ).h(3)

        val requests = ux.t(
            syncTriggers.f(1000L),
            com.applovin.impl.sdk.ad.n(
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.ui.rewardedcountdowntimer.j_2(this, 1),
                1
            ),
        )
        val preparedRequests = ObservableUtils.wrap(
            ux.f_2(requests, io.bidmachine.media3.exoplayer.offline.e_2(s2_2(this, 1)))
        )

        // Each prepared request goes through SyncRequestMapper, which casts it to RequestDto and
        // runs SyncRequestFunction. SyncErrorHandler and SyncCompleteHandler are the further
        // arguments to dy.a_2.c, and the result of that call is not kept.
        dy.a_2.c(
            ux.m(preparedRequests, SyncRequestMapper(SyncRequestFunction(this, identificationSettings))),
            SyncErrorHandler(0),
            SyncCompleteHandler(),
            null,
            4,
        )
    }

    companion object {
        /**
         * Formats epoch milliseconds in the default time zone with a numeric offset. For example,
         * 0 in a UTC zone gives 1970-01-01T00:00:00+0000. Locale.US keeps the digits ASCII
         * whatever the device locale is.
         */
        @JvmStatic
        @SuppressLint("SimpleDateFormat")
        fun formatTime(timeMillis: Long): String {
            // A fresh SimpleDateFormat on each call means callers never share an instance of that
            // non-thread-safe class.
            return SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US)
                .format(timeMillis)
        }
    }
}

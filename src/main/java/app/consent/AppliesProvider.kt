/*
 * Holds the consent region state: preference stores for region, source, vendor list version and
 * specification, a guard that lets one refresh run at a time, and a state flow that reports
 * refresh progress. buildRefreshPipeline chains the refresh task, a wait for the guard's release
 * and a final mapping. The request handlers write the stores and the flow through this object's
 * public fields.
 */
package app.consent

import app.concurrency.RefreshGuard
import app.consent4.GdprConsentSettings
import app.extensions.ProviderFunction
import app.preferences.Preference
import app.preferences.PreferenceStore
import app.session.SessionTracker
import consent.optin.OptInSettings
import identification.AdConfigManager
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.flow.MutableStateFlow

class AppliesProvider(
    val sessionTracker: SessionTracker,
    settings: RemoteSettings,
    val gdprConsentSettings: GdprConsentSettings,
    val optInConsentSettings: OptInSettings,
    val appIdProvider: AdConfigManager,
    val requestContext: ApiContext
) : RegionHolder {

    /**
     * AppliesRefreshTask checks this flag; while it is false every refresh is skipped and the
     * guard is never claimed.
     */
    var enabled = false
    val refreshGuard = RefreshGuard()

    val regionStore: PreferenceStore<ConsentRegion> = settings.region
    val sourceStore: PreferenceStore<ConsentSource> = settings.regionSource
    val versionStore: PreferenceStore<Int> = settings.gdprVendorListVersion
    val statusStore: PreferenceStore<Int> = settings.gdprSpecification

    val refreshTrigger: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Emits region changes from the stored preference; the cast relies on settings.region being a
     * Preference, as RemoteSettings declares it.
     */
    val dataFlow = (regionStore as Preference<ConsentRegion>).asObservable().hide()

    val source: ConsentSource
        get() = sourceStore.get()

    val version: Int
        get() = versionStore.get()

    val eventBus: MutableStateFlow<RefreshState> by lazy { MutableStateFlow<RefreshState>(RefreshState.Idle) }
    val refreshState = eventBus

    override fun getRegion(): ConsentRegion {
        return regionStore.get()
    }

    fun buildRefreshPipeline() = run {
        val task = Single.fromCallable(AppliesRefreshTask(this))
        val toGuarded = ResultMapper(ProviderMapper(this))
        val contextGuard = task.flatMap(toGuarded)
        val resultHandler = FeedbackFailHandler(ProviderFunction(this, 2))
        @Suppress("UNCHECKED_CAST")
        contextGuard.flatMap(resultHandler) as Single<Result<AppliesData>>
    }
}

/*
 * Keeps the vendor list cached in a JSON file with its metadata in ConsentStorage, and decides per
 * request whether that cache is fresh enough to serve. When it is not, loadVendorList runs a
 * refresh, optionally bounded by a timeout, then reads the cache anyway if the error filter
 * accepts the failure. In the background, four trigger streams are merged at construction and each
 * passing event starts a refresh on the IO scheduler. saveVendorList writes metadata and file
 * under one lock, then publishes the new vendor count and an update signal.
 */
package vendorlist

import app.stop.AgateManagerImpl
import android.content.Context
import app.consent.AppliesProvider
import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListDto
import com.google.gson.GsonBuilder
import app.consent4.GdprConsentSettings
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import iz.u
import lazyvalues.VendorListLazyValue
import mappers.VendorListResultMapper
import privacy.consent.EPrivacyConsentSettings
import app.consent.RegionHolder
import app.consent3.ConsentSettings
import utils.getLocaleTag
import logging.Logger2
import java.io.File
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import java.util.logging.Level
import kotlin.concurrent.withLock

internal class VendorListRepository(
        updateTrigger: Observable<Any>,
        val settings: ConsentStorage,
        val gdprConsentSettings: GdprConsentSettings,
        val privacyConsentSettings: EPrivacyConsentSettings,
        val context: Context,
        val deviceInfo: AppliesProvider,
        val requestConfig: RequestContext,
        val agateManager: AgateManagerImpl
) : VendorListLoader {

    val gson = GsonBuilder()
            .registerTypeAdapterFactory(InvalidTypeParserFactory())
            .create()

    val cache = ConsentSettings()

    val timeProvider = RegionHolder()

    val updateSignal = PublishSubject.create<Unit>()

    /**
     * Guards saveVendorList's preference and file writes so they are stored together.
     */
    val lock = ReentrantLock()
    val vendorListVersionState = u<Int>()

    /**
     * The value is built on first access, not at construction.
     */
    val lazyHolder = lazy(VendorListLazyValue(this, 1))

    init {
        // All four streams are set up at construction, so refreshes can start before any caller
        // asks for the list.
        val startupCheck = Observable.fromCallable(com.ironsource.adapters.applovin.e_2(this))
                .filter(androidx.compose.foundation.lazy.grid.m0(1))
        val externalTrigger = updateTrigger
                .filter(androidx.compose.foundation.text.o4_2(2))
        val stateTrigger = deviceInfo.stateChanges.asObservable()
                .map(StateChangeMapper())
                .filter(androidx.compose.foundation.text.selection.a1_2(2))
        val regionTrigger = deviceInfo.regionChanges
                .scan(Pair(false, deviceInfo.getRegion()), androidx.compose.runtime.e_2(1))
                .map(RegionChangeMapper())
                .filter(androidx.compose.foundation.gestures.l(2))
        // flatMapCompletable starts one refresh per event that passes and does not wait for
        // earlier ones, so refreshes from different triggers can overlap.
        Observable.mergeArray(startupCheck, externalTrigger, stateTrigger, regionTrigger)
                .flatMapCompletable(RefreshCompletableMapper(this))
                .subscribeOn(Schedulers.io())
                .subscribe()
    }

    /**
     * Reads the preference on each access, so a save is seen at once.
     */
    val actualVendorListVersion: Int
        get() = settings.getVendorListVersion().get()

    private val isActualTcfVersion: Boolean
        get() = settings.getTcfVersion().get() >= 3

    private val isActualLanguageVersion: Boolean
        get() = context.getLocaleTag() == settings.getLanguage().get()

    val isUpToDate: Boolean
        get() = actualVendorListVersion >= deviceInfo.minVendorListVersion()
                && actualVendorListVersion != -1 && isActualLanguageVersion && isActualTcfVersion

    val isCachedVersion: Boolean
        get() = actualVendorListVersion != -1 && isActualTcfVersion

    override fun loadVendorList(
            force: Boolean,
            embedded: Boolean,
            timeout: Long?,
            useCacheOnly: Boolean
    ): Single<VendorListData> {
        // Cache-only requests accept a stale cache; otherwise a stale cache forces a refresh
        // first.
        return if (isUpToDate || (isCachedVersion && useCacheOnly)) {
            val logger = Logger2.logger
            if (logger.isEnabled) {
                logger.javaLogger.log(Level.FINE, "[VendorList] get vendorList, loading cached version")
            }
            loadCached(false)
        } else {
            val logger = Logger2.logger
            if (logger.isEnabled) {
                logger.javaLogger.log(Level.FINE, "[VendorList] get vendorList, outdated version detected. Start refresh...")
            }
            var refresh = Completable.fromAction(VendorListRefreshAction(this, force))
                    .andThen(timeProvider.await())
            if (timeout != null) {
                // The timeout covers the refresh and the await together; with 2000, a slower chain
                // fails with a TimeoutException that goes to the filter below.
                refresh = refresh.timeout(timeout, TimeUnit.MILLISECONDS)
            }
            // Errors the filter accepts become completion, so the cache is still read; other
            // errors fail the Single.
            refresh.onErrorComplete(RefreshErrorFilter(this, embedded))
                    .andThen(loadCached(embedded))
        }
    }

    fun loadCached(embedded: Boolean): Single<VendorListData> {
        return Single.fromCallable(CachedVendorListReader(this))
                .map(::parseVendorListJson)
                .map(androidx.compose.foundation.lazy.grid.a0_2(this, 1))
                .subscribeOn(Schedulers.io())
                .map(CachedDataMapper(this, embedded))
                .map(VendorListResultMapper(1))
    }

    private fun parseVendorListJson(json: String): VendorListDto =
            gson.fromJson(json, VendorListDto::class.java)

    fun saveVendorList(data: VendorListData, language: String, json: String) {
        var vendors: List<VendorData>
        lock.withLock {
            settings.getTcfVersion().set(data.specificationVersion)
            vendors = data.vendors
            settings.getVendorListVersion().set(data.version)
            settings.getPolicyVersion().set(data.language)
            settings.getLanguage().set(language)
            settings.getVendorCount().set(vendors.size)
            val cacheFile = File(context.filesDir, "vendor_list.json")
            cacheFile.writeText(json)
        }
        // These run after the lock is released, so subscribers can read the new values without
        // waiting on the lock; PublishSubject delivers only to subscribers already attached.
        vendorListVersionState.d0(vendors.size)
        updateSignal.onNext(Unit)
    }
}

package privacy.settings

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.consent.ConsentRegion
import app.consent.RegionHolder
import app.deviceinfo.DeviceInfo
import app.extensions.isNotNullOrEmpty
import app.flow2.AppDispatchers
import app.links.LinkActions
import app.links.LinkActionsImpl
import viewmodel.BaseViewModel
import campaign.cache2.CacheDependencies
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import analytics.AnalyticsConsentState as CcpaConsent
import com.lorrafen.consent2.R
import com.lorrafen.consent2.ui.base.navigation.LinkAction
import consent4.ConsentManagerApi
import identification.AdInfoSource
import io.reactivex.Single
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext
import logging.ConsentLog
import okhttp3.internal.toNonNegativeInt
import uitext.ResourceProvider
import support.SupportAction
import userdata.UserDataCleaner

internal class PrivacySettingsViewModel(
    private val url: String,
    internal val identification: AdInfoSource,
    internal val consentManager: ConsentManagerApi,
    internal val appliesProvider: RegionHolder,
    private val supportAction: SupportAction,
    private val analytics: CacheDependencies,
    internal val resourceProvider: ResourceProvider,
    private val userDataCleaner: UserDataCleaner,
    internal val settingsStore: DeviceInfo,
    private val linkActions: LinkActionsImpl,
) : BaseViewModel<LinkActions>(
    linkActions,
) {

    /**
     * Starts as a single space, the same fallback setTitle uses, rather than an empty string.
     */
    private val titleText = MutableLiveData(" ")
    val title: LiveData<String> = titleText

    private val errorState = MutableLiveData<LoadState>(LoadState.NoError)
    internal val error: LiveData<LoadState> = errorState

    /**
     * Stays empty until init finishes, so observers get the url and headers together in one value.
     */
    private val requestParams = MutableLiveData<Pair<String, Map<String, String>>>()
    internal val requestParamsState: LiveData<Pair<String, Map<String, String>>> = requestParams

    internal val closeEvent = MutableLiveData<Unit>()
    internal val closeEventData: LiveData<Unit> = closeEvent

    /**
     * The pending load-timeout coroutine; it is cancelled by onPageLoaded and showLoadError.
     */
    private var pendingJob: Job? = null

    /**
     * Set by deleteUserData and by the delete-confirmation event, and cleared by the oops event;
     * while it is true, close and dismissIfNotDeleting do nothing.
     */
    private var deleteInProgress: Boolean = false

    init {
        viewModelScope.launch {
            // The zip below is awaited with blockingGet, so it runs on the IO dispatcher; only the
            // result is assigned on the main side.
            requestParams.value = withContext(AppDispatchers.ioDispatcher) {
                val adInfo = rxSingle { identification.adInfoFlow().first() }
                val ids = rxSingle { identification.idLoader().invoke() }
                // If either source fails, the headers become an empty map, so the page still loads
                // without them.
                url to Single.zip(adInfo, ids) { adInfoValue, idsValue ->
                    buildRequestParams(adInfoValue, idsValue)
                }
                    .onErrorReturnItem(linkedMapOf())
                    .blockingGet()
            }
        }
    }

    /** The settings page's request headers; a header without a value is left out. */
    private fun buildRequestParams(adInfo: AdvertisingIdClient.Info, instanceId: String): Map<String, String> =
        HeadersBuilder(this).invoke(instanceId, adInfo).filterValues { it != null }.mapValues { it.value!! }

    /**
     * Returns false for any link that is not an action link, so the caller handles it normally; an
     * action link with an unknown host still returns true but does nothing.
     */
    fun handleUrl(url: String): Boolean {
        val uri = Uri.parse(url)
        if (uri.scheme != ACTION_SCHEME || uri.host.isNullOrEmpty()) {
            return false
        }

        when (uri.host) {
            ACTION_GOTO -> {
                openUrl(uri)
            }

            ACTION_OPEN_UPDATE_GDPR_SETTINGS -> {
                openGdprSettings()
            }

            ACTION_OPEN -> {
                setTitle(uri)
            }

            ACTION_EVENT -> {
                sendAnalytics(uri)
            }

            ACTION_OPEN_SUPPORT -> {
                openSupport()
            }

            ACTION_DELETE -> {
                deleteUserData(uri)
            }

            ACTION_CCPA_UPDATE -> {
                updateCCPA(uri)
            }
        }

        return true
    }

    /**
     * Posts a close request for observers instead of closing directly, and does nothing while a
     * deletion is running.
     */
    override fun close() {
        if (!deleteInProgress) {
            closeEvent.postValue(Unit)
        }
    }

    /** The page has loaded: the load timeout stops. */
    fun onPageLoaded() {
        pendingJob?.cancel()
    }

    /**
     * Bypasses the deletion guard in close and closes at once.
     */
    fun dismiss() {
        super.close()
    }

    // waits 10 seconds, then reports a load timeout
    fun onLoadStarted() {
        // Each call replaces the stored job, and only the latest one can be cancelled through
        // pendingJob.
        pendingJob = viewModelScope.launch {
            withContext(AppDispatchers.ioDispatcher) { delay(TIMEOUT) }
            // Reports HTTP 408 as if the page had failed with that code.
            showLoadError(HttpURLConnection.HTTP_CLIENT_TIMEOUT)
        }
    }

    fun showLoadError(code: Int) {
        // Cancels the timeout so a real error is not followed by a second, timeout error.
        pendingJob?.cancel()

        ConsentLog.logConsent { "onError received: $code" }
        errorState.value = LoadState.Error(title = resourceProvider.getString(R.string.gdpr_web_error_title),
            message = resourceProvider.getString(R.string.gdpr_web_error_description))
    }

    fun dismissIfConfirmed(confirmed: Boolean) {
        if (confirmed) {
            super.close()
        }
    }

    fun dismissIfNotDeleting() {
        if (!deleteInProgress) {
            super.close()
        }
    }

    private fun updateCCPA(uri: Uri) {
        // Only status=on counts as opting out and maps to REJECTED; a missing or different value
        // maps to ACCEPTED.
        val optedOut = uri.getQueryParameter("status") == "on"
        consentManager.consentStateSource.setState(
            if (optedOut) CcpaConsent.REJECTED else CcpaConsent.ACCEPTED
        )
    }

    private fun deleteUserData(uri: Uri) {
        // A missing url parameter throws here, before any deletion starts.
        val adsUrl = uri.getQueryParameter("url")!!
        // Set before the coroutine starts, so a close that arrives during the deletion is ignored.
        deleteInProgress = true
        viewModelScope.launch {
            // The wait blocks an IO thread, not the main one: deleters run their own steps on the
            // main thread (the FairFax store's clear), and the game answers through it.
            withContext(AppDispatchers.ioDispatcher) {
                val userDataDeleter = consentManager.userDataDeleter.deleteUserData()
                val exportedDataDeleter = consentManager.userDataExporter.deleteUserData()

                // The two deletions run one after the other. The 30-second limit covers both
                // together, and any error or timeout is swallowed, so the browser step and the
                // cleanup still run.
                userDataDeleter.andThen(exportedDataDeleter)
                    .timeout(DATA_DELETE_TIMEOUT, TimeUnit.SECONDS)
                    .onErrorComplete()
                    .blockingAwait()
            }

            // A failure to open the browser is ignored so that the app data is still cleared.
            runCatching {
                if (canNavigate) {
                    canNavigate = false
                    linkActions.openInBrowser(adsUrl)
                }
            }

            userDataCleaner.activityManager.clearApplicationUserData()
        }
    }


    private fun sendAnalytics(uri: Uri) {
        val eventName = uri.getQueryParameter(PARAM_EVENT_NAME)!!
        when {
            // Only the confirmation from screen 2 marks a deletion in progress; a missing or
            // non-numeric screen value reads as 0.
            eventName == EVENT_DELETE_YES && uri.getQueryParameter("screen").toNonNegativeInt(0) == 2 -> {
                deleteInProgress = true
            }
            eventName == EVENT_OOPS -> {
                deleteInProgress = false
            }
        }

        // queryParameterNames has no duplicates and getQueryParameter returns the first value, so
        // a repeated key keeps only its first value.
        val queryData = uri.queryParameterNames.map { it to uri.getQueryParameter(it)!! }.toMap()

        // Every query parameter except the event name is attached to the event.
        analytics.send(eventName) { event ->
            queryData.filterKeys { it != PARAM_EVENT_NAME }.onEach {
                event.putParam(it.value, it.key)
            }
        }
    }

    private fun setTitle(uri: Uri) {
        val title = uri.getQueryParameter("title")
        // A missing or empty title falls back to a single space.
        titleText.value = if (title.isNotNullOrEmpty()) title else " "
    }

    private fun openSupport() {
        // The page closes before the support action runs.
        super.close()
        supportAction()
    }

    private fun openGdprSettings() {
        // canNavigate is cleared before navigating so repeated taps open only one screen.
        if (canNavigate) {
            canNavigate = false
            // The US region opens the CCPA screen; every other region opens the GDPR screen.
            when (appliesProvider.getRegion()) {
                ConsentRegion.US -> linkActions.openCcpaSettings()
                else -> linkActions.openGdprSettings()
            }
        }
    }

    /**
     * Expected format: {@code action://goto/?url=${url}}.
     *
     * @param uri value with scheme: {@code action://goto/}.
     */
    private fun openUrl(uri: Uri) {
        // A missing url parameter throws here, even when navigation is blocked.
        val url = uri.getQueryParameter(PARAM_URL)!!
        if (canNavigate) {
            canNavigate = false
            // A url that exactly matches one of these known links opens with that link's localized
            // title; any other url opens with an empty title.
            val urlAction = listOf(
                LinkAction.UrlAction.open_privacy_url,
                LinkAction.UrlAction.open_terms_url,
                LinkAction.UrlAction.open_ads_privacy_url,
                LinkAction.UrlAction.open_opt_out_privacy_url,
                LinkAction.UrlAction.open_tcf_url,
            ).find { url == it.url }
            if (urlAction != null) {
                linkActions.openUrl(resourceProvider.getString(urlAction.titleResId), urlAction.url)
            } else {
                linkActions.openUrl("", url)
            }
        }
    }

    private companion object {
        const val ACTION_SCHEME = "action"
        const val ACTION_GOTO = "goto"
        const val ACTION_OPEN_UPDATE_GDPR_SETTINGS = "open-gdpr-settings"
        const val ACTION_OPEN = "open"
        const val ACTION_EVENT = "event"
        const val ACTION_OPEN_SUPPORT = "support"
        const val ACTION_DELETE = "delete-user-data"
        const val ACTION_CCPA_UPDATE = "update-ccpa-settings"

        const val PARAM_EVENT_NAME = "name"
        const val PARAM_URL = "url"

        const val EVENT_DELETE_YES = "gdpr_settings_delete_yes"
        const val EVENT_OOPS = "gdpr_settings_oops"

        /**
         * Given in seconds, for the deletion timeout in deleteUserData.
         */
        const val DATA_DELETE_TIMEOUT = 30L
        /**
         * Given in milliseconds, the delay onLoadStarted waits before it reports a load timeout.
         */
        const val TIMEOUT = 10000L
    }
}

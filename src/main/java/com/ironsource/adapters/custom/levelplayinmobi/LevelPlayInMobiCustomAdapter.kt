/*
 * Connects the LevelPlay adapter lifecycle to the InMobi SDK: it starts the SDK once per process,
 * keeps privacy settings, and supplies the extras sent with banner and interstitial loads. init
 * checks the account id. It then answers at once from the shared initState, or it queues the
 * listener and calls initSDK, which starts InMobiSdk.init on the UI thread only the first time.
 * Init state, pending listeners and privacy values live in the companion object, so all adapter,
 * banner and interstitial instances share them. Consent and age settings reach the SDK directly
 * only once initState is INIT_STATE_SUCCESS.
 */
package com.ironsource.adapters.custom.levelplayinmobi

import android.content.Context

import androidx.annotation.Keep

import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.adunit.adapter.listener.NetworkInitializationListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdData
import com.ironsource.mediationsdk.logger.IronLog
import com.ironsource.mediationsdk.metadata.MetaData
import com.ironsource.mediationsdk.metadata.MetaDataUtils
import com.ironsource.mediationsdk.utils.ErrorBuilder
import com.safedk.android.internal.partials.IronSourceNetworkBridge
import com.unity3d.mediation.adapters.levelplay.LevelPlayBaseAdapter

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONException
import org.json.JSONObject

@Keep
class LevelPlayInMobiCustomAdapter : LevelPlayBaseAdapter() {

    /**
     * Read only by initSDK, so setAdapterDebug must run before the first init to change the InMobi
     * log level.
     */
    private var isDebugEnabled = false

    enum class InitState { INIT_STATE_NONE, INIT_STATE_IN_PROGRESS, INIT_STATE_SUCCESS, INIT_STATE_ERROR }

    companion object {
        private const val VERSION = "11.2.0.0"

        /**
         * compareAndSet lets only the first caller start InMobiSdk.init, even if several init
         * calls arrive while initState is still INIT_STATE_NONE.
         */
        private val isInitiated = AtomicBoolean(false)
        internal var initState = InitState.INIT_STATE_NONE
        /**
         * Holds the listeners of init calls made before the SDK is ready. Being a HashSet, it
         * keeps a listener passed twice only once.
         */
        internal val initCallbackListeners = HashSet<NetworkInitializationListener>()

        /**
         * Holds "true" or "false" from setConsent. If it is null or empty, the GDPR key is left
         * out of the consent object.
         */
        private var consentCollectingUserData: String? = null
        var ageRestrictionCollectingUserData: Boolean? = null
        private var doNotSellCollectingUserData: Boolean? = null

        /**
         * After setConsent(false), the object holds IM_GDPR_CONSENT_AVAILABLE = "false". Before
         * any setConsent it is empty. A JSONException is only printed, and the object is returned
         * without the key.
         */
        private fun getConsentObject(): JSONObject {
            val consentObject = IronSourceNetworkBridge.jsonObjectInit()
            try {
                if (!consentCollectingUserData.isNullOrEmpty()) {
                    consentObject.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, consentCollectingUserData)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return consentObject
        }

        /**
         * Extras map passed to the network sdk when loading an ad.
         * Responsible to send the mediation partner details to the network sdk.
         *
         * @return map of extras for loading an ad
         */
        val extrasMap: Map<String, String>
            get() {
                // A new map is built on every read, so a later change to do-not-sell reaches the
                // next load. With do-not-sell true the map is tp = c_unitylevelplaycustom, tp-ver
                // = VERSION and do_not_sell = "1". When it is unset, do_not_sell is absent.
                val extras = HashMap<String, String>()
                extras[KEY_TP] = LP_TP_NAME
                extras[KEY_TP_VER] = VERSION
                // set do not sell consent if available
                doNotSellCollectingUserData?.let {
                    extras[INMOBI_DO_NOT_SELL_KEY] = if (it) "1" else "0"
                }
                return extras
            }
        const val ACCOUNT_ID = "account_id"
        const val PLACEMENT_ID = "placement_id"
        const val KEY_TP = "tp"
        const val KEY_TP_VER = "tp-ver"
        const val META_DATA_INMOBI_AGE_RESTRICTED = "inMobi_AgeRestricted"
        const val META_DATA_INMOBI_CHILD_DIRECTED = "LevelPlay_Child_Directed"
        const val INMOBI_DO_NOT_SELL_KEY = "do_not_sell"
        const val LP_TP_NAME = "c_unitylevelplaycustom"
    }

    override fun init(adData: AdData, context: Context, listener: NetworkInitializationListener?) {
        val accountId = adData.getString(ACCOUNT_ID)

        // A missing id fails only this caller and leaves initState unchanged, so a later call with
        // a valid id can still start the SDK.
        if (accountId.isNullOrEmpty()) {
            IronLog.INTERNAL.error("Initializing InMobi SDK with empty account id")
            val ironSourceError = ErrorBuilder.buildInitFailedError("account_id is empty", "")
            listener?.onInitFailed(ironSourceError.errorCode, ironSourceError.errorMessage)
            return
        }

        when (initState) {
            InitState.INIT_STATE_ERROR -> {
                IronLog.INTERNAL.error("InMobi SDK failed to initialize")
                listener?.onInitFailed(508, "InMobi SDK failed to initialize")
            }
            InitState.INIT_STATE_SUCCESS -> {
                IronLog.INTERNAL.info("InMobi SDK already initialized")
                listener?.onInitSuccess()
            }
            // In IN_PROGRESS the listener joins the pending set, and initSDK does nothing more
            // because isInitiated is already true.
            InitState.INIT_STATE_NONE, InitState.INIT_STATE_IN_PROGRESS -> {
                IronLog.INTERNAL.info("Initializing InMobi SDK")
                listener?.let { initCallbackListeners.add(it) }
                initSDK(context, accountId)
            }
        }
    }

    private fun initSDK(context: Context, accountId: String) {
        if (isInitiated.compareAndSet(false, true)) {
            IronLog.ADAPTER_API.verbose("$ACCOUNT_ID = $accountId")

            initState = InitState.INIT_STATE_IN_PROGRESS

            InMobiSdk.setLogLevel(if (isDebugEnabled) InMobiSdk.LogLevel.DEBUG else InMobiSdk.LogLevel.NONE)
            // The consent object is built inside the posted task, so consent set before the task
            // runs is included.
            LevelPlay.postOnUIThread {
                InMobiSdk.init(context, accountId, getConsentObject(), InMobiInitListener())
            }
        }
    }

    override fun getAdapterVersion() = VERSION

    override fun getNetworkSDKVersion() = InMobiSdk.getVersion()

    override fun setConsent(consent: Boolean) {
        consentCollectingUserData = consent.toString()
        IronLog.ADAPTER_API.verbose("inmobi custom adapter: $consent = $consent")
        // Before success the value is only stored, and getConsentObject passes it on when the SDK
        // starts.
        if (initState == InitState.INIT_STATE_SUCCESS) {
            IronLog.ADAPTER_API.verbose("inmobi custom adapter: $consent = $consent")
            InMobiSdk.updateGDPRConsent(getConsentObject())
        }
    }

    override fun setMetaData(key: String?, values: List<String>?) {
        // Only the first value is used.
        if (key.isNullOrEmpty() || values.isNullOrEmpty()) return
        val value = values[0]
        IronLog.ADAPTER_API.error("key = $key, value = $value")
        // CCPA keys return here, so they never reach the age checks.
        if (MetaDataUtils.isValidCCPAMetaData(key, value)) {
            doNotSellCollectingUserData = MetaDataUtils.getMetaDataBooleanValue(value)
            return
        }
        // The value is normalised to boolean form. A valid inMobi_AgeRestricted or
        // LevelPlay_Child_Directed key with "true" then calls setAgeRestricted(true).
        MetaDataUtils.formatValueForType(value, MetaData.MetaDataValueTypes.META_DATA_VALUE_BOOLEAN).also {
            if (MetaDataUtils.isValidMetaData(key, META_DATA_INMOBI_AGE_RESTRICTED, it) || MetaDataUtils.isValidMetaData(key, META_DATA_INMOBI_CHILD_DIRECTED, it)) {
                setAgeRestricted(MetaDataUtils.getMetaDataBooleanValue(it))
            }
        }
    }

    /**
     * After a successful init the value goes straight to the SDK. Before that it is only kept in
     * ageRestrictionCollectingUserData.
     */
    fun setAgeRestricted(isAgeRestricted: Boolean) {
        if (initState == InitState.INIT_STATE_SUCCESS) {
            IronLog.ADAPTER_API.verbose("isAgeRestricted = $isAgeRestricted")
            InMobiSdk.setIsAgeRestricted(isAgeRestricted)
        } else {
            ageRestrictionCollectingUserData = isAgeRestricted
        }
    }

    override fun setAdapterDebug(enabled: Boolean) {
        super.setAdapterDebug(enabled)
        isDebugEnabled = enabled
    }
}

/*
 * Gathers the app's identifiers behind one process-wide instance built from the application
 * context. The Adjust id arrives through a callback into a state flow that starts empty. The
 * advertising id is loaded through loadAdInfo each time it is asked for. The installation id comes
 * from Identification once that is ready. The euid and the easy app id live in this class's own
 * preferences file, and load uses the easy app id to build the JSON body of the events-table
 * request.
 */
package identification

import android.content.Context
import app.utils.SingletonHolder
import com.adjust.sdk.Adjust
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import io.reactivex.subjects.BehaviorSubject
import java.util.UUID
import org.json.JSONObject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * The ids the app and the game read: the Adjust device id, the advertising id, the game's user id
 * (euid), the easy app id and the installation id.
 */
class AdConfigManager private constructor(val context: Context) : AdInfoSource {

    /** An action that suspends until its value is known. */
    fun interface SuspendableAction {
        suspend operator fun invoke(): String
    }

    /** Loads the advertising id info. */
    fun interface Status {
        suspend operator fun invoke(): AdvertisingIdClient.Info
    }

    /**
     * This preferences file is separate from the one Identification uses.
     */
    private val prefs = context.getSharedPreferences("com.lorrafen.identification", Context.MODE_PRIVATE)

    /** The user id the game sets; kept across launches. */
    val euidStore = EuidStore(prefs)

    /** Empty until the Adjust SDK answers with its device id. */
    private val adjustId = MutableStateFlow("")

    override val adIdFlow: StateFlow<String> = adjustId

    /** Whether analytics collection is on, as the Firebase adapter last set it. */
    val analyticsEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** The installation id, once the ids are known. */
    override val retryFlow: Flow<String> = flow {
        // A cold flow: each collection gets the Identification instance, waits for it, and emits
        // one value.
        val identification = Identification.getInstance(context)
        identification.await()
        emit(identification.installationIds().getValue("installation_id"))
    }

    /** The advertising id; fails while Google Play services is unavailable. */
    override val state = SuspendableAction { loadAdInfo().id.orEmpty() }

    override val status = Status { loadAdInfo() }

    override val tracker: AdInfoTracker = object : AdInfoTracker {}

    /** The easy app id the consent pages send as X-Easy-EAID. */
    override val sessionId: String
        get() = getEasyAppId()

    init {
        // A null answer leaves the flow empty, so readers keep seeing the empty string.
        Adjust.getAdid { adid -> if (adid != null) adjustId.value = adid }
    }

    /**
     * The first call creates a random UUID and stores it, so later calls and later launches return
     * the same id.
     */
    fun getEasyAppId(): String = prefs.getString(KEY_EASY_APP_ID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_EASY_APP_ID, it).apply() }

    suspend fun loadAdInfo(): AdvertisingIdClient.Info = LoadAdInfoCoroutine(this)()

    /** The advertising id info as LatProviderImpl reads its limit-ad-tracking flag. */
    suspend fun fetchInfo(): AdvertisingIdClient.Info = loadAdInfo()

    override fun adInfoFlow(): Flow<AdvertisingIdClient.Info> = flow { emit(loadAdInfo()) }

    /**
     * Each call of the action collects retryFlow again and takes its single emitted value.
     */
    override fun idLoader() = SuspendableAction { retryFlow.first() }

    override fun getEuid(): String = euidStore.euid

    /** A failed load is dropped: callers only wait until it was tried. */
    override suspend fun fetchAdInfo() {
        runCatching { loadAdInfo() }
    }

    /**
     * The body of the events-table request: the app's package and easy app id, whether GDPR applies
     * and the per-service consent.
     */
    fun load(gdpr: Boolean, services: Map<String, Int>): String = JSONObject()
        .put("bundle_id", context.packageName)
        .put("app_id", getEasyAppId())
        .put("gdpr", if (gdpr) 1 else 0)
        .put("services", JSONObject(services))
        .toString()

    /**
     * The holder is given the application context, so an activity passed in is not kept.
     */
    companion object : SingletonHolder<AdConfigManager, Context>({ AdConfigManager(it.applicationContext) }) {
        private const val KEY_EASY_APP_ID = "easy_app_id"

        @JvmStatic
        fun getInstance(): AdConfigManager = requireValue()

        @JvmStatic
        fun getInstance(context: Context): AdConfigManager = getOrCreate(context)
    }
}

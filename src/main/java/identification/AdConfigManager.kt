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
import kotlinx.coroutines.flow.flow

/**
 * The ids the app and the game read: the Adjust device id, the advertising id, the game's user id
 * (euid), the easy app id and the installation id.
 */
class AdConfigManager private constructor(val context: Context) {

    /** An action that suspends until its value is known. */
    fun interface SuspendableAction {
        suspend operator fun invoke(): String
    }

    /** Where the advertising id load is. */
    interface Status

    private val prefs = context.getSharedPreferences("com.lorrafen.identification", Context.MODE_PRIVATE)

    /** The user id the game sets; kept across launches. */
    val euidStore = EuidStore(prefs)

    /** Empty until the Adjust SDK answers with its device id. */
    private val adjustId = MutableStateFlow("")

    val adIdFlow: StateFlow<String> = adjustId

    /** Whether analytics collection is on, as the Firebase adapter last set it. */
    val analyticsEnabled: BehaviorSubject<Boolean> = BehaviorSubject.create()

    /** The installation id, once the ids are known. */
    val retryFlow: Flow<String> = flow {
        val identification = Identification.getInstance(context)
        identification.await()
        emit(identification.installationIds().getValue("installation_id"))
    }

    /** The advertising id; fails while Google Play services is unavailable. */
    val state = SuspendableAction { loadAdInfo().id.orEmpty() }

    init {
        Adjust.getAdid { adid -> if (adid != null) adjustId.value = adid }
    }

    fun getEasyAppId(): String = prefs.getString(KEY_EASY_APP_ID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_EASY_APP_ID, it).apply() }

    suspend fun loadAdInfo(): AdvertisingIdClient.Info = LoadAdInfoCoroutine(this)()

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

    companion object : SingletonHolder<AdConfigManager, Context>({ AdConfigManager(it.applicationContext) }) {
        private const val KEY_EASY_APP_ID = "easy_app_id"

        @JvmStatic
        fun getInstance(): AdConfigManager = requireValue()

        @JvmStatic
        fun getInstance(context: Context): AdConfigManager = getOrCreate(context)
    }
}

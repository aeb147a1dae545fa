/*
 * Holds the Android id, read once from secure settings, and an installation UUID. The UUID is
 * created the first time the class is built and reused from preferences after that. The same class
 * switches Adjust and the two Firebase limited-access ids on or off as consent changes.
 */
package identification

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings
import app.utils.SingletonHolder
import com.adjust.sdk.Adjust
import identification2.FirebaseAppInstanceLimitedAccessId
import identification2.FirebaseLimitedAccessId
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred

/**
 * The device and installation ids; the installation id is made once per install and kept in
 * preferences.
 */
class Identification private constructor(context: Context) : IdentificationApi {

    private val prefs = context.getSharedPreferences("identification", Context.MODE_PRIVATE)

    /**
     * ANDROID_ID may come back null, and then deviceIds returns an empty map.
     */
    @SuppressLint("HardwareIds")
    private val androidId: String? =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    private val installationId: String = prefs.getString(KEY_INSTALLATION_ID, null)
        ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY_INSTALLATION_ID, it).apply() }

    /**
     * Completed as soon as it is made, so await returns at once.
     */
    private val ready = CompletableDeferred<Unit>().apply { complete(Unit) }

    /** Returns once the ids are known. */
    suspend fun await() = ready.await()

    fun deviceIds(): Map<String, String> =
        androidId?.let { mapOf("android_id" to it) } ?: emptyMap()

    fun installationIds(): Map<String, String> = mapOf("installation_id" to installationId)

    /** The Firebase ids, readable only while consent allows them. */
    private val firebaseIds = listOf(FirebaseAppInstanceLimitedAccessId(context), FirebaseLimitedAccessId("FirebaseInstallationId"))

    override fun setAdjustEnabled(enabled: Boolean) = if (enabled) Adjust.enable() else Adjust.disable()

    /**
     * Applies the same flag to both the app-instance id and the installation id.
     */
    override fun setFirebaseEnabled(enabled: Boolean) = firebaseIds.forEach { it.setAccessible(enabled) }

    /**
     * Built from the application context, so an activity passed in is not kept.
     */
    companion object : SingletonHolder<Identification, Context>({ Identification(it.applicationContext) }) {
        private const val KEY_INSTALLATION_ID = "installation_id"

        val instance: Identification get() = requireValue()

        fun getInstance(context: Context): Identification = getOrCreate(context)
    }
}

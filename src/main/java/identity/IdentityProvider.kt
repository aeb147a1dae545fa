/*
 * Three ids for the consent pages: the advertising info as a flow, the installation id through a
 * suspendable action, and the euid read directly.
 */
package identity

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import identification.AdConfigManager
import kotlinx.coroutines.flow.Flow

/**
 * The user's ids the consent pages send along: the advertising id info, the installation id and
 * the game's user id (euid).
 */
interface IdentityProvider {
    /** The advertising id info, once it is known. */
    fun adInfoFlow(): Flow<AdvertisingIdClient.Info>

    /** Loads the installation id. */
    fun idLoader(): AdConfigManager.SuspendableAction

    fun getEuid(): String
}

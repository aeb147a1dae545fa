package networks

import com.lorrafen.ads.AdNetwork
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first

/**
 * Ad networks whose SDK has finished initializing; the network modules wait on it before handing
 * consent to SDKs that take it only once started.
 */
object FirebaseFlags {
    private val initialized = MutableStateFlow<Set<AdNetwork>>(emptySet())

    val networks: Set<AdNetwork> get() = initialized.value

    /** Returns once [adNetwork] is among the initialized networks. */
    suspend fun awaitInitialization(adNetwork: AdNetwork) {
        initialized.first { adNetwork in it }
    }
}

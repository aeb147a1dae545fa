/*
 * A state flow holds the set, so waiters wake on the update that adds their network.
 */
package networks

import com.lorrafen.ads.AdNetwork
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

/**
 * Ad networks whose SDK has finished initializing; the network modules wait on it before handing
 * consent to SDKs that take it only once started.
 */
object FirebaseFlags {
    private val initialized = MutableStateFlow<Set<AdNetwork>>(emptySet())

    val networks: Set<AdNetwork> get() = initialized.value

    /** Marks [adNetwork] initialized, once its SDK has started. */
    fun register(adNetwork: AdNetwork) {
        // update retries on a concurrent change, so networks registered at once all stay in;
        // registering a network twice keeps one entry.
        initialized.update { it + adNetwork }
    }

    /** Returns once [adNetwork] is among the initialized networks. */
    suspend fun awaitInitialization(adNetwork: AdNetwork) {
        // Returns at once for a network already registered; otherwise suspends with no timeout.
        initialized.first { adNetwork in it }
    }
}

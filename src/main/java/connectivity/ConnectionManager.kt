/*
 * Keeps one StateFlow of internet availability, seeded by a direct check and then updated by the
 * default network callback. Readers can either collect state or call isNetworkAvailable, which
 * returns the cached value without asking the system.
 */
package connectivity

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.utils.SingletonHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Whether the device has a network with internet, kept up to date by the default network callback.
 */
class ConnectionManager private constructor(context: Context) {

    val connectivityManager =
        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Initialised after connectivityManager, which check reads.
     */
    private val available = MutableStateFlow(check())

    /** True while a network is available; the current value is replayed to new collectors. */
    val state: StateFlow<Boolean> = available.asStateFlow()

    init {
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                // Set to true directly; check's internet-capability test runs only at start and
                // after a network is lost.
                available.value = true
            }

            // Another network may still be up, so availability is checked again rather than set to
            // false.
            override fun onLost(network: Network) {
                available.value = check()
            }
        })
    }

    fun isNetworkAvailable(): Boolean = available.value

    private fun check(): Boolean {
        // No active network, or an active network without the internet capability, counts as
        // unavailable.
        val network = connectivityManager.activeNetwork ?: return false
        return connectivityManager.getNetworkCapabilities(network)
            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    companion object : SingletonHolder<ConnectionManager, Context>({ ConnectionManager(it.applicationContext) }) {
        fun getInstance(context: Context): ConnectionManager = getOrCreate(context)
    }
}

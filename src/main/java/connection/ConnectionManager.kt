/*
 * A singleton that watches the default network and owns the app's one OkHttp client. A network
 * callback keeps the available flow up to date, while isNetworkAvailable and connectionType query
 * ConnectivityManager directly on every call. Each response that passes the client's network
 * interceptor can update dateHeader.
 */
package connection

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.utils.SingletonHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

/**
 * The device's connection and the app's HTTP client. The server date header of each response is
 * kept in [dateHeader].
 */
class ConnectionManager private constructor(context: Context) : NetworkClient {

    private val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Seeded by a direct check when the object is built. This works only because connectivity is
     * declared above it, since Kotlin runs property initialisers in order.
     */
    private val available = MutableStateFlow(isNetworkAvailable())

    /**
     * Responses without the header leave the last value in place; it stays null until a response
     * carries the header.
     */
    val dateHeader = MutableStateFlow<String?>(null)

    /**
     * The client is built on the first getClient call, and both connecting and reading time out
     * after 15 seconds. A network interceptor runs for each response that comes from the network,
     * redirects included, so dateHeader holds the latest server date.
     */
    private val httpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .addNetworkInterceptor { chain ->
                chain.proceed(chain.request()).also { response ->
                    response.header(SERVER_DATE_HEADER)?.let { dateHeader.value = it }
                }
            }
            .build()
    }

    init {
        connectivity.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                available.value = true
            }

            // Losing one network may still leave another one up, so the state is checked again
            // rather than set to false.
            override fun onLost(network: Network) {
                available.value = isNetworkAvailable()
            }
        })
    }

    /**
     * activeNetworkInfo is deprecated but still reports whether the active network is connected;
     * with no active network, the result is false.
     */
    @Suppress("DEPRECATION")
    override fun isNetworkAvailable(): Boolean = connectivity.activeNetworkInfo?.isConnected == true

    override fun getClient(): OkHttpClient = httpClient

    /** Whether the device is online and over which kind of network. */
    val connectionInfo: ConnectionInfo get() = ConnectionInfo(isNetworkAvailable(), connectionType)

    /** The kind of the active network: wifi, cellular, ethernet, other, or none when offline. */
    val connectionType: String
        get() {
            // No capabilities for the active network gives "none".
            val capabilities = connectivity.getNetworkCapabilities(connectivity.activeNetwork) ?: return "none"
            return when {
                // Order matters: a network that reports both Wi-Fi and cellular transport is
                // reported as wifi.
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
                capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
                else -> "other"
            }
        }

    /** The connection state now and on each change. */
    fun networkAvailabilityFlow(): StateFlow<Boolean> = available

    /**
     * The instance is created through SingletonHolder with the application context, so the
     * singleton never holds on to an activity.
     */
    companion object : SingletonHolder<ConnectionManager, Context>({ ConnectionManager(it.applicationContext) }) {
        /** The header in which the server sends its date (ISO local date-time, UTC). */
        const val SERVER_DATE_HEADER = "X-Server-Date"

        fun getInstance(context: Context): ConnectionManager = getOrCreate(context)
    }
}

/*
 * Tracks the current network type in networkType, seeding it from the active network at
 * construction and then letting a default-network callback update it; with no ConnectivityManager
 * it logs and the value stays 0.
 */
package app.ui2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public final class NetworkMonitor {
    public final ConnectivityManager connectivityManager;
    public final NetworkCallback callback;
    // 0: no network, 1: cellular, 2: any other transport
    public int networkType;
    
    public NetworkMonitor(Context context) {
        this.networkType = 0;
        this.callback = new NetworkCallback(this);
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (this.connectivityManager == null) {
            PlayerLog.log(6, "NetworkConnectivity: ConnectivityManager not found");
        } else {
            int transportType = 0;
            android.net.Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    // Transport 0 is TRANSPORT_CELLULAR, giving the same 1/2 coding the callback
                    // uses; with no active network or no capabilities the value stays 0.
                    transportType = networkCapabilities.hasTransport(0) ? 1 : 2;
                }
            }
            this.networkType = transportType;
            // Registered after the seed value is written, so later callback updates are not
            // overwritten by it.
            connectivityManager.registerDefaultNetworkCallback(this.callback);
        }
    }
}

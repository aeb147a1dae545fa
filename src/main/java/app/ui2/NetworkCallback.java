/*
 * Keeps NetworkMonitor.networkType in step with the default network: a capability change sets 1
 * for cellular and 2 for any other transport, while loss or unavailability resets it to 0.
 */
package app.ui2;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkCallback extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor owner;
    
    public NetworkCallback(NetworkMonitor owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
        super.onCapabilitiesChanged(network, capabilities);
        NetworkMonitor target;
        // A network with both cellular and another transport still counts as 1, since only the
        // cellular check is made.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            target = this.owner;
            target.networkType = 1;
        } else {
            target = this.owner;
            target.networkType = 2;
        }
    }
    
    @Override
    public final void onLost(Network network) {
        super.onLost(network);
        this.owner.networkType = 0;
    }
    
    @Override
    public final void onUnavailable() {
        super.onUnavailable();
        this.owner.networkType = 0;
    }
}

/*
 * Function0 that chooses its work from a kind fixed at construction: kinds 0 and 1 pass the stored
 * object to static methods, and any other kind treats it as a ConnectionManager and starts network
 * monitoring. That path takes a snapshot of connectivity and network type into a state holder,
 * registers a callback for later changes, and returns the holder.
 */
package com.applovin.mediation.adapters;

import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;

import connectivity.ConnectionManager;
import connectivity.ConnectivityUtils;
import connectivity.DefaultNetworkListener;
import connectivity.RequestNetworkListener;

import firebase.FirebaseWrapper;

import app.coroutines2.AvailabilityState;
import app.coroutines2.StateFlows;

import kotlin.jvm.functions.Function0;

import io.bidmachine.iab.mraid.MraidAdView;

import java.util.List;

import network.ReadinessState;

public final class j0_2 implements Function0 {
    public final Object c;

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return OguryPresageMediationAdapterS.h((OguryPresageMediationAdapterS) this.c);
            case 1:
                return MraidAdView.b((List) this.c);
            default:
                ConnectionManager connectionManager = (ConnectionManager) this.c;
                ConnectivityManager connectivityManager = connectionManager.connectivityManager;
                // The initial state is built before any callback is registered, so the holder has
                // a value even if no network event ever arrives.
                AvailabilityState state = StateFlows.create(new ReadinessState(ConnectivityUtils.isConnected(connectivityManager), ConnectivityUtils.getNetworkType(connectivityManager)));
                // API level 30 and above register a default-network callback; lower levels
                // register a callback for networks that have internet capability.
                if (Build.VERSION.SDK_INT >= 30) {
                    connectivityManager.registerDefaultNetworkCallback(new DefaultNetworkListener(connectionManager));
                } else {
                    RequestNetworkListener callback = new RequestNetworkListener(connectionManager);
                    try {
                        // 12 is NET_CAPABILITY_INTERNET
                        NetworkRequest request = new NetworkRequest.Builder().addCapability(12).build();
                        connectivityManager.registerNetworkCallback(request, callback);
                    } catch (Throwable th) {
                        // Wraps the failure under a fixed marker message, reports it through
                        // FirebaseWrapper, then rethrows the original so registration errors still
                        // reach the caller.
                        Throwable error = new Exception("AAM-3987");
                        error.initCause(th);
                        FirebaseWrapper.recordException(error);
                        throw th;
                    }
                }
                return state;
        }
    }

    public final int b;

    public j0_2(Object source, int kind) {
        this.b = kind;
        this.c = source;
    }
}

/*
 * Supplies an OkHttp client: each invoke takes the connection manager's client and returns a new
 * client built from it with a fresh RequestInterceptor added.
 */
package app.network;

import connection.ConnectionManager;

import http.RequestInterceptor;

import kotlin.jvm.functions.Function0;

public final class ClientProvider implements Function0 {
    public final ConnectionManager factory;
    
    public ClientProvider(ConnectionManager factory) {
        this.factory = factory;
    }
    
    @Override
    public final Object invoke() {
        okhttp3.OkHttpClient baseClient = this.factory.getClient();
        // newBuilder returns a separate client sharing the base client's settings, so the base
        // client itself stays without the interceptor.
        return baseClient.newBuilder().addInterceptor(new RequestInterceptor()).build();
    }
}

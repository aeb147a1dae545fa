/*
 * Mutable holder grouping the Ignite service API, session manager and settings; every field starts
 * null.
 */
package app.service;

import com.digitalturbine.ignite.cl.aidl.IIgniteServiceAPI;

import settings.Settings;

import session.SessionManager;

public final class ServiceHolder {
    public IIgniteServiceAPI serviceApi;
    public SessionManager sessionManager;
    public Settings settings;
}

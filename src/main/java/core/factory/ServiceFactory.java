/*
 * Builds a new BidService on each invoke, gathering its dependencies from the FairFaxAnalytics
 * owner plus the ActivityTracker given at construction. It first creates a DeviceInfoV2 from the
 * context, the AdConfigManager singleton, and the owner's key store and repository, then passes it
 * on with the rest. Nothing is cached, so every call yields a separate service with its own
 * DeviceInfoV2.
 */
package core.factory;

import android.content.Context;

import app.deviceinfo.DeviceInfoV2;
import app.lifecycle.adjust.AdjustStateTracker;

import analytics.fairfax.FairFaxRemoteConfigHolder;
import analytics.fairfax.UuidProvider;

import bidding.BidService;

import identification.AdConfigManager;

import network.ConnectionManager;

import lifecycle.ActivityTracker;
import lifecycle.session.SessionHolder;

import storage.keys.InfoStorage;

import util.function.ValueSupplier;

public final class ServiceFactory implements ValueSupplier {
    public final FairFaxAnalytics owner;
    public final ActivityTracker deps;

    public ServiceFactory(FairFaxAnalytics fairFaxAnalytics, ActivityTracker lifecycleDeps) {
        this.owner = fairFaxAnalytics;
        this.deps = lifecycleDeps;
    }

    @Override
    public final Object invoke() {
        // Owner fields are read at each invoke, so changes made to them later reach the next
        // service built.
        Context context = this.owner.context;
        InfoStorage keyStore = this.owner.keyStore;
        SessionHolder repository = this.owner.repository;
        AdConfigManager configManager = AdConfigManager.Companion.getInstance();
        // These are the same key store and repository read above, so the device info and the
        // service share one instance of each.
        InfoStorage deviceKeyStore = this.owner.keyStore;
        SessionHolder deviceRepository = this.owner.repository;
        DeviceInfoV2 info = new DeviceInfoV2(context, configManager, deviceKeyStore, deviceRepository);
        ConnectionManager connectionMonitor = this.owner.connectivityMonitor;
        UuidProvider uuidProvider = this.owner.consentLocalSource;
        AdjustStateTracker adjustTracker = this.owner.adjustTracker;
        FairFaxRemoteConfigHolder fairFaxRemoteConfigHolder = this.owner.cacheSource;
        // Returns a fresh instance per call, so a caller that needs one shared service must keep
        // the result itself.
        return new BidService(context, keyStore, repository, info, connectionMonitor, this.deps, uuidProvider, adjustTracker, fairFaxRemoteConfigHolder);
    }
}

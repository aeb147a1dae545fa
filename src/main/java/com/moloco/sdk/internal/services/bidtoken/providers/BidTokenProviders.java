/*
 * Assembles the bid token signal source. The interface is itself a SignalProvider of
 * BidTokenSignals. Its Factory creates twelve concrete providers, each fed by a service, context
 * or function fetched from ServiceLocator, and wraps them in one CompositeSignalProvider. The
 * array order is the order handed to the composite. The factory field points at one shared
 * Factory, whose createProviders builds a fresh set on each call.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import android.content.Context;

import com.moloco.sdk.internal.ilrd.IlrdTracker;
import com.moloco.sdk.internal.services.bidtoken.PrivacySettingsSource;
import com.moloco.sdk.publisher.privacy.InternalMolocoPrivacySettingsImpl;
import com.moloco.sdk.service_locator.ServiceLocator;

import org.jetbrains.annotations.NotNull;

public interface BidTokenProviders extends SignalProvider<BidTokenSignals> {
    @NotNull
    Factory factory = Factory.instance;

    final class Factory {
        public static final Factory instance = new Factory();

        public Factory() {
        }

        /**
         * Looks the tracker up in the ILRD component of ServiceLocator each time it is called, so
         * no tracker is held here.
         */
        public static final IlrdTracker getIlrdTracker() {
            return ServiceLocator.IlrdModule.instance.getIlrdComponent().getTracker();
        }

        @NotNull
        public final BidTokenProviders createProviders() {
            StaticSignalProvider staticProvider = new StaticSignalProvider();
            // The app context is fetched here and again for the context and device-context
            // providers below; all three calls use the same getter.
            Context context = ServiceLocator.instance.getContext();
            // Privacy signals are read from the internal privacy settings implementation over the
            // app context, wrapped as a PrivacySettingsSource.
            PrivacySignalProvider privacyProvider = new PrivacySignalProvider(new PrivacySettingsSource(new InternalMolocoPrivacySettingsImpl(context)));
            ActivityManagerSignalProvider activityManagerSource = new ActivityManagerSignalProvider(ServiceLocator.AndroidModule.instance.getActivityManager());
            ContextSignalProvider contextProvider = new ContextSignalProvider(ServiceLocator.instance.getContext());
            NetworkInfoSignalProvider networkInfoProvider = new NetworkInfoSignalProvider(ServiceLocator.NetworkModule.instance.getNetworkInfoService());
            DeviceInfoSignalProvider deviceInfoProvider = new DeviceInfoSignalProvider(ServiceLocator.ServicesModule.instance.getDeviceInfoService());
            AppInfoSignalProvider appInfoProvider = new AppInfoSignalProvider(ServiceLocator.AndroidModule.instance.getAppInfoService());
            // Storage signals need two services: the storage service and the storage stats
            // service.
            StorageSignalProvider storageProvider = new StorageSignalProvider(ServiceLocator.ServicesModule.instance.getStorageService(), ServiceLocator.ServicesModule.instance.getStorageStatsService());
            SessionSignalProvider sessionProvider = new SessionSignalProvider(ServiceLocator.ServicesModule.instance.getSessionService());
            ClockSignalProvider clockSourceProvider = new ClockSignalProvider(ServiceLocator.ServicesModule.instance.getClockService());

            // IlrdSignalProvider gets this function, not a tracker, so the tracker lookup runs
            // only when that function is invoked.
            IlrdTrackerProvider ilrdTrackerProvider = new IlrdTrackerProvider();

            // The last provider is built through its default-arguments constructor
            return new CompositeSignalProvider(iy.t.i(new SignalProvider[]{staticProvider, privacyProvider, activityManagerSource, contextProvider, networkInfoProvider, deviceInfoProvider, appInfoProvider, storageProvider, sessionProvider, clockSourceProvider, new IlrdSignalProvider(ilrdTrackerProvider),
                    new DeviceContextSignalProvider(ServiceLocator.instance.getContext(), null, null, 6, null)}));
        }
    }

}

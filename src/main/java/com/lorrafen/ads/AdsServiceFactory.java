/*
 * A no-argument function object that builds an AppComponents from the manager's application and a
 * set of shared services each time it is invoked. Most dependencies come from process-wide
 * getInstance singletons or from the AppLifecycle kept in AppLifecycleModule.holder. A fresh
 * Clock, ANR daily counter and stability tracker are made on every call.
 */
package com.lorrafen.ads;

import android.app.Application;

import identification.AdConfigManager;
import analytics2.Analytics;
import anr.AnrDailyCounter;
import app.ads.di.AppComponents;
import attribution.manager.AttributionComponent;
import app.utils.Clock;
import common.ValueHolder;
import app.metrics.Component;
import config.Config;
import consent4.ConsentManager;
import device.DeviceInfoProvider;
import kotlin.jvm.functions.Function0;
import identification.IdentificationManager;
import lifecycle.AppLifecycle;
import lifecycle.AppLifecycleModule;
import settings.SettingsManager;
import stability.AnrTracker;
import stability.CrashTracker;
import stability.StabilityTracker;
import ads.utils.ApplicationTracker;

public final class AdsServiceFactory implements Function0 {
    public final AdsManager appComponent;

    public AdsServiceFactory(AdsManager appComponent) {
        this.appComponent = appComponent;
    }

    @Override
    public Object invoke() {
        Application app = appComponent.application;
        Clock clock = new Clock();
        // This one anrCounter is passed both to AppComponents and to the AnrTracker inside the
        // StabilityTracker, so both work on the same daily count.
        AnrDailyCounter anrCounter = new AnrDailyCounter(app);
        // The same holder supplies six of the arguments through requireValue: the two
        // activity-tracker reads, the session tracker, the connection manager, the device manager
        // and the logger.
        ValueHolder<AppLifecycle> lifecycleHolder = AppLifecycleModule.holder;
        return new AppComponents(app, anrCounter, DeviceInfoProvider.Companion.getInstance(app), new ApplicationTracker(app, lifecycleHolder.requireValue().getActivityTracker()),
            lifecycleHolder.requireValue().getSessionTracker(),
            lifecycleHolder.requireValue().getActivityTracker(),
            lifecycleHolder.requireValue().getConnectionManager(),
            Analytics.factory.getInstance(),
            ConsentManager.Instance.getInstance(),
            SettingsManager.Companion.getInstance(),
            clock,
            Config.Companion.getInstance(),
            IdentificationManager.Companion.getInstance(),
            new StabilityTracker(new AnrTracker(anrCounter), new CrashTracker()),
            AdConfigManager.Companion.getInstance(),
            lifecycleHolder.requireValue().getDeviceManager(),
            AttributionComponent.FACTORY.getInstance(),
            Component.CREATOR.getInstance(),
            lifecycleHolder.requireValue().getLogger());
    }
}

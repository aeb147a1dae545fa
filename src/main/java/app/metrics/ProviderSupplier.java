/*
 * A Kotlin no-argument function that, by selector, returns a value made from the source: the
 * result of toStateFlow over a MetricsModule, the result of MraidAdView.m, or a new OkHttp
 * response cache under the app cache directory.
 */
package app.metrics;

import android.content.Context;

import concurrent.SessionScope;

import kotlin.jvm.functions.Function0;

import io.bidmachine.iab.mraid.MraidAdView;

import java.io.File;

import okhttp3.Cache;

import preferences.LifetimeValue;

public final class ProviderSupplier implements Function0 {
    public final int selector;
    public final Object source;

    public ProviderSupplier(Object source, int selector) {
        this.selector = selector;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                final MetricsModule metricsModule = (MetricsModule) this.source;
                final LifetimeValue eventStore = metricsModule.getEventStore();
                final SessionScope sessionScope = metricsModule.sessionStore;
                // getSessionStore() may return null, and then null is passed as the initial value
                // instead of calling getValue().
                final LifetimeValue sessionValue = metricsModule.getSessionStore();
                return MetricsUtilsKt.toStateFlow(eventStore, sessionScope, sessionValue != null ? sessionValue.getValue() : null, new MetricUpdateFunction(metricsModule, 0));

            case 1:
                return MraidAdView.m((MraidAdView)this.source);

            default:
                final Context context = (Context)this.source;
                // 1L * 1024L * 1024L is 1,048,576 bytes, a 1 MiB limit, in a "modules-web" folder
                // inside getCacheDir(); each call builds a new Cache object.
                return new Cache(new File(context.getCacheDir(), "modules-web"), 1L * 1024L * 1024L);
        }
    }
}

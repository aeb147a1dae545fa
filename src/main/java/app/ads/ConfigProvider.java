/*
 * Supplies the analytics API by reading Analytics.factory again on every invoke.
 */
package app.ads;

import analytics2.Analytics;
import analytics2.AnalyticsApi;

public final class ConfigProvider implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        return (AnalyticsApi) Analytics.factory.get();
    }
}

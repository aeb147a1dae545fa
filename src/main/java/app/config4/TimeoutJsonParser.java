/*
 * Kotlin one-argument function that casts its argument to a JSONObject and returns
 * TimeoutConfigurations.a applied to it.
 */
package app.config4;

import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

public final class TimeoutJsonParser implements Function1 {
    @Override
    public final Object invoke(Object obj) {
        return TimeoutConfigurations.a((JSONObject) obj);
    }
}

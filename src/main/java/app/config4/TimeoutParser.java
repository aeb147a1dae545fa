/*
 * Kotlin two-argument function that casts the first argument to a JSONObject, unboxes the second
 * as an int, and returns TimeoutConfigurations.a of both.
 */
package app.config4;

import com.inmobi.unification.sdk.model.initialization.TimeoutConfigurations;

import org.json.JSONObject;

import kotlin.jvm.functions.Function2;

public final class TimeoutParser implements Function2 {
    @Override
    public final Object invoke(Object obj, Object obj2) {
        int p1 = ((Integer) obj2).intValue();
        return TimeoutConfigurations.a((JSONObject) obj, p1);
    }
}

/*
 * Builds an int level metric over preference-backed storage, wraps it in IntTrigger and passes
 * every emitted value to check. The config's only threshold list maps level to [2]. The Unconfined
 * dispatcher runs collection on the calling thread, so each increment is checked before the next
 * one starts.
 */
package config.trigger

import android.app.Application
import android.content.Context
import app.productmetrics.MetricParser
import app.storage.preference.IntPreference
import app.storage.preference.MetricDtoParser
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.DoubleLifetimeStorage
import triggers.TriggerSettingsConfig

/** A product metric's trigger fires when its value equals a threshold the config lists for it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductTriggerTest {

    @Test
    fun firesOnlyAtTheConfiguredValue() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("m", Context.MODE_PRIVATE)
        val scope = CoroutineScope(Dispatchers.Unconfined)
        val storage = DoubleLifetimeStorage(prefs, scope)
        val metric = MetricParser(storage, storage).parseMetric(MetricDtoParser.parseMetricDto(
            JsonParser.parseString("""{"key":"level","ttl":"lifetime","type":"int","value":0}""")
        )) as IntPreference
        val trigger = IntTrigger(metric, TriggerKey.TriggerEventKey("level"))
        // Eleven settings are left null; only the per-metric threshold map is given.
        val config = TriggerSettingsConfig(null, null, null, null, null, null, null, null, null, null, null,
            mapOf("level" to listOf(2)))
        val fired = mutableListOf<Int?>()
        // check returns null when the value matches no threshold, so the list records either null
        // or the matching lifetime.
        trigger.getFlow().onEach { fired += trigger.check(it, config)?.lifetime }.launchIn(scope)

        metric.increment(1)
        metric.increment(1)
        metric.increment(1)

        // Trace: the value goes 0 to 1, 2 and 3, and only 2 is in the threshold list, giving null,
        // 2, null.
        assertEquals(listOf(null, 2, null), fired)
        // writeTo is a member extension of the trigger, so it is called inside with(trigger). It
        // writes the current value 3 under the key.
        assertEquals("{\"level\":3}", JsonObject().also { with(trigger) { it.writeTo() } }.toString())
        // Cancelling the scope stops the collection that launchIn started.
        scope.cancel()
    }
}

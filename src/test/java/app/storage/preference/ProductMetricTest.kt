package app.storage.preference

import android.app.Application
import android.content.Context
import app.productmetrics.MetricParser
import com.google.gson.JsonParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import preferences.DoubleLifetimeStorage

/** A registered lifetime metric keeps its increments in storage; a session metric does not. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProductMetricTest {

    private fun parser(): MetricParser {
        val context = RuntimeEnvironment.getApplication()
        val scope = CoroutineScope(Dispatchers.Unconfined)
        return MetricParser(
            DoubleLifetimeStorage(context.getSharedPreferences("m", Context.MODE_PRIVATE), scope),
            DoubleLifetimeStorage(context.getSharedPreferences("m_ns", Context.MODE_PRIVATE), scope),
        )
    }

    private fun metric(ttl: String) = parser().parseMetric(MetricDtoParser.parseMetricDto(
        JsonParser.parseString("""{"key":"$ttl","ttl":"$ttl","type":"int","value":1}""")
    )) as IntPreference

    @Test
    fun lifetimeValuesPersistSessionValuesDoNot() {
        metric("lifetime").increment(2)
        metric("session").increment(2)
        assertEquals(3, metric("lifetime").read().realValue)
        assertEquals(1, metric("session").read().realValue)
    }
}

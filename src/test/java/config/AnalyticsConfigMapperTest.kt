package config

import app.config.ConfigDto
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import store.ConfigStore

/** The config's analytics block turns FairFax on; values below their minimum fall back to the defaults; no block leaves it off. */
class AnalyticsConfigMapperTest {

    @Test
    fun fairFaxBatchConfigFromTheAnalyticsBlock() {
        // batch_time_threshold is 10 and batch_threshold is 100; adjust_revenue is 0.
        val json = """{"analytics":{"fairfax":{"enabled":1,"batch_time_threshold":10,"batch_threshold":100,"included_params":["level"]},"adjust_revenue":0}}"""
        val config = AnalyticsConfigMapper().map(Gson().fromJson(json, ConfigDto::class.java))

        // Worked: the time threshold of 10 comes out as 60 and the count of 100 is kept. The 20
        // and 1048576 are values the block never sets.
        assertEquals(BatchConfig(true, 60, 100, 20, 1048576, setOf("level")), config.fairFaxConfig)
        assertFalse(config.adjustConfig.enabled)
        // An empty ConfigDto has no analytics block at all.
        assertFalse(AnalyticsConfigMapper().map(ConfigDto()).fairFaxConfig.enabled)
    }

    @Test
    fun aStoredSectionOfTheWrongShapeLeavesTheAnalyticsBlock() {
        // "ads" holds a list where an object belongs: that section alone reads as null.
        val json = """{"ads":[1,2],"analytics":{"fairfax":{"enabled":1}}}"""
        // Read through ConfigStore.parse rather than Gson, so the malformed "ads" section goes
        // through the store's own reading.
        assertTrue(AnalyticsConfigMapper().map(ConfigStore.parse(json)).fairFaxConfig.enabled)
    }
}

/*
 * Runs one applies request against a local consent server and checks how the response becomes
 * AppliesData: region, force flags, the agate switch and its ranges. It also checks the eaid the
 * request sends. A missing applies header must surface as an exception from the blocking call.
 */
package app.consent

import android.app.Application
import app.agate.AGateAction
import connection.ConnectionManager
import consentserver.LocalConsentServer
import io.reactivex.Single
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AppliesRequestTest {

    /**
     * JUnit makes a fresh instance for each test, so each test gets its own server, stopped in
     * stop().
     */
    private val server = LocalConsentServer.start(1)

    @After
    fun stop() = server.stop()

    private fun applies(): AppliesData {
        val context = RuntimeEnvironment.getApplication()
        val api = ApiContext(context, ConnectionManager.getInstance(context))
        // Single.create runs ApplyRequest on subscription, SkipHandler maps its result and
        // blockingGet waits; a failure comes out of blockingGet as a RuntimeException, thrown as
        // is or wrapped, which the second test expects.
        return Single.create(ApplyRequest(api, "eaid-1", 7, 2, "", 0L, 0L))
            .map(SkipHandler(api))
            .blockingGet()
    }

    @Test
    fun theServersRegionAndForceFlagsAreRead() {
        server.header("X-Easy-GDPR-Force", "1").header("X-Easy-Post-Force", "1")
            .header("X-Easy-Agate", "1").header("X-Easy-A-Range", "10:0;1")
        val data = applies()
        assertEquals(ConsentRegion.EU, data.region)
        // In the EU a GDPR force wins over a post force.
        assertTrue(data.easyGdprForce)
        assertFalse(data.easyPostForce)
        assertTrue(data.easyAgate.isEnabled)
        // The range before the bare default stays: users up to 10 are blocked, the rest get code 1.
        assertEquals(listOf(10 to AGateAction.BLOCKED), data.easyAgate.rangeConfig.ranges.map { it.upperBound to it.action })
        assertEquals(AGateAction.NPA, data.easyAgate.rangeConfig.defaultAction)
        assertEquals("eaid-1", server.lastRequestHeader("X-Easy-Eaid"))
    }

    @Test(expected = RuntimeException::class)
    fun aMissingAppliesHeaderFailsTheRequest() {
        server.header("X-Easy-Applies", null)
        applies()
    }
}

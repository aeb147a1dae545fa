/*
 * Checks DalteTraHolder over DalteTraSettings kept under the easyConsent prefix in the consent
 * preferences. The state defaults to UNKNOWN. The first write sets the first-modified timestamp,
 * and a later write keeps it while advancing the last-modified one. A stored state the serializer
 * cannot read comes back as UNKNOWN.
 */
package daltetra

import android.app.Application
import android.content.Context
import app.consent.preferences.PreferenceStore
import app.consent.storage.PreferenceKeyFactory
import app.utils.Clock
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ri.DalteTraState

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DalteTraHolderTest {

    private val prefs = RuntimeEnvironment.getApplication()
        .getSharedPreferences("consent", Context.MODE_PRIVATE)
    private val settings =
        DalteTraSettings(PreferenceKeyFactory("easyConsent", PreferenceStore(prefs)), DalteTraState.UNKNOWN, DalteTraSerializer())

    @Test
    fun theFirstDecisionIsTimedOnceAndAStoredGarbageStateReadsUnknown() {
        val holder = DalteTraHolder(settings, Clock())
        assertEquals(DalteTraState.UNKNOWN, holder.state)
        holder.state = DalteTraState.ACCEPTED
        val first = settings.firstModifiedTimestamp.get()
        // The 5 ms sleep makes the second write read a later clock value than the first.
        Thread.sleep(5)
        holder.state = DalteTraState.ACCEPTED
        // A new holder over the same settings reads the stored state, not a value cached in
        // memory.
        assertEquals(DalteTraState.ACCEPTED, DalteTraHolder(settings, Clock()).state)
        // Repeating the same state leaves the first timestamp as it was.
        assertEquals(first, settings.firstModifiedTimestamp.get())
        assertTrue(settings.lastModifiedTimestamp.get() > first)

        // Writes an unreadable value straight under the prefixed key, bypassing the serializer;
        // commit makes it visible before the read.
        prefs.edit().putString("easyConsent_state", "x").commit()
        assertEquals(DalteTraState.UNKNOWN, holder.state)
    }
}

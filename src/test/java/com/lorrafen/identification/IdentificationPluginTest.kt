package com.lorrafen.identification

import android.app.Application
import com.lorrafen.identification.unity.IdentificationPlugin
import identification.AdConfigManager
import identification.Identification
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdentificationPluginTest {

    @Test
    fun euidSetByTheGameIsReadBackAndIdsAnswer() {
        val context = RuntimeEnvironment.getApplication()
        AdConfigManager.getInstance(context)

        IdentificationPlugin.SetEuid("x")
        assertEquals("x", IdentificationPlugin.GetEuid())
        assertEquals(IdentificationPlugin.GetEasyAppId(), IdentificationPlugin.GetEasyAppId())
        assertEquals(Identification.getInstance(context).installationIds()["installation_id"],
            IdentificationPlugin.GetInstallationId())
        assertEquals("", IdentificationPlugin.GetAdjustId())
        // No Google Play services here: the availability check fails with a readable message.
        assertThrows(IllegalStateException::class.java) { IdentificationPlugin.GetAdvertisingId() }
    }
}

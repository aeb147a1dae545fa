/*
 * Checks that the easy app id is a canonical UUID and that it survives a restart. A second
 * AdConfigManager, built by reflection on its Context constructor, must read the same id back. The
 * manager is made through getInstance before the plugin is asked for the id.
 */
package com.lorrafen.identification

import android.app.Application
import android.content.Context
import com.lorrafen.identification.unity.IdentificationPlugin
import identification.AdConfigManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.util.UUID

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class IdentificationPluginTest {

    @Test
    fun easyAppIdIsMadeOnceAndKeptAcrossStarts() {
        val context = RuntimeEnvironment.getApplication()
        AdConfigManager.getInstance(context)

        val id = IdentificationPlugin.GetEasyAppId()
        // UUID.toString gives the lower-case canonical form, so the round trip matches only if the
        // stored id is already in that exact form.
        assertEquals(id, UUID.fromString(id).toString())
        // The next start's manager reads the same id from the app's storage.
        val nextStart = AdConfigManager::class.java.getDeclaredConstructor(Context::class.java)
            .apply { isAccessible = true }.newInstance(context)
        assertEquals(id, nextStart.getEasyAppId())
    }
}

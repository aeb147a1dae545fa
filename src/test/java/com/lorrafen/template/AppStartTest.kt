/*
 * Runs under the manifest's own application and checks that it is StoryPuzzleApplication in the
 * main process. It takes the config, consent and analytics instances the start built. It then
 * starts the ModulesInitializer provider again and expects the very same instances back. Last, a
 * started activity must give the lifecycle plug-in a non-zero session id.
 */
package com.lorrafen.template

import android.app.Activity
import android.os.Looper
import analytics2.MlAnalytics
import app.metrics.Component
import app.startup.BaseApplication
import com.lorrafen.ads.Ads
import com.lorrafen.lifecycle.unity.LifecyclePlugin
import com.lorrafen.modules.ModulesInitializer
import config.Config
import consent4.ConsentManager
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The process start from the manifest: the application and its provider build the modules once, in the main process. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    @Test
    fun theApplicationBuildsTheModulesOnceInTheMainProcess() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is StoryPuzzleApplication && BaseApplication.checkMainProcess(app))
        val config = Config.requireValue()
        val consent = ConsentManager.getInstance()
        val analytics = MlAnalytics.FACTORY.requireValue()
        // Only touched: getInstance and instance must not throw after the start, and their values
        // are not compared.
        Ads.getInstance()
        Component.instance

        // The manifest's provider starts the initializer too; it has run already and builds nothing again.
        Robolectric.setupContentProvider(ModulesInitializer::class.java)
        // assertSame compares identity, so an equal but rebuilt instance would fail here.
        assertSame(config, Config.requireValue())
        assertSame(consent, ConsentManager.getInstance())
        assertSame(analytics, MlAnalytics.FACTORY.requireValue())

        Robolectric.buildActivity(Activity::class.java).setup()
        // Idling lets the activity's posted lifecycle callbacks open a session before its id is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotEquals(0, LifecyclePlugin.GetCurrentSessionId())
    }
}

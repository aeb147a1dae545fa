/*
 * Runs the real app start against a local config server and consent server that the class shares.
 * The start goes from the splash's consent button to the game activity. The servers start once
 * with a single interstitial campaign, first. The test then serves a config with a failing
 * campaign ahead of a working one, causes one config update through an A/B call, and waits until
 * the facade's primary provider becomes next. waitFor idles the main looper between probes, so
 * work posted there runs.
 */
package com.lorrafen.lanvitec.unity

import android.os.Looper
import android.view.View
import com.google.gson.JsonObject
import com.lorrafen.abtest.unity.AbTestPlugin
import com.lorrafen.cross.logic.puzzle.R
import com.lorrafen.cross.logic.puzzle.SplashActivity
import com.lorrafen.lanvitec.unity.LanviTecPluginTest.Companion.campaign
import com.lorrafen.lanvitec.unity.LanviTecPluginTest.Companion.placement
import com.lorrafen.template.TemplateActivity
import configserver.LocalConfigServer
import consentserver.LocalConsentServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSystemClock
import privatra.LanviTecFacade
import java.time.Duration

/**
 * On the started app, a new cross promo config applies once its answer arrives, and an interstitial campaign
 * whose files fail (404) is skipped once the config's cm_over is reached, so the next one is cached and shown.
 */
@RunWith(RobolectricTestRunner::class)
class LanviTecConfigUpdateTest {

    @Test
    fun aNewConfigAppliesOnArrivalAndAFailingCampaignGivesWayToTheNext() {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(20)) // past the config's start wait
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The splash moves on only after its consent button is visible and clicked; waitFor
        // returns the view, so the click lands on the shown button.
        waitFor { splash.findViewById<View>(R.id.positiveAction)?.takeIf { it.isShown } }.performClick()
        val game = Robolectric.buildActivity(TemplateActivity::class.java).setup().get()
        val facade = LanviTecFacade.FACTORY.requireValue() as LanviTecFacade
        // The first config's campaign is cached and ready.
        waitFor { facade.primaryProvider?.takeIf { it.creativeId == "first" } }

        // Replaces the served cross promo config: cm_over 1 and two interstitial campaigns in
        // order, broken first, whose files point at a path the server does not serve, then next,
        // served normally.
        server.lanvitec(JsonObject().apply {
            addProperty("cm_over", 1)
            add("interstitial", placement(campaign("broken", server.url() + "/missing"), campaign("next", server.url())))
        })
        // The game's first A/B call applies a group, which makes one config update and no other.
        AbTestPlugin.ApplyAbGroup("t", "b")
        // Its cross promo answer applies; the broken campaign fails once its loader's retries (25 s) are spent.
        waitFor { facade.primaryProvider?.takeIf { it.creativeId == "next" } }
        // Showing starts the campaign screen from the game activity; its campaign_id extra tells
        // which campaign was picked.
        assertTrue(LanviTecPlugin.LanviTecShow())
        assertEquals("next", shadowOf(game).nextStartedActivity.getStringExtra("campaign_id"))
    }

    /**
     * Tries up to 600 times with 100 ms sleeps, about the 60 s the error names. It idles the main
     * looper before each probe and returns the first non-null result the probe gives.
     */
    private fun <T> waitFor(probe: () -> T?): T {
        repeat(600) {
            shadowOf(Looper.getMainLooper()).idle()
            probe()?.let { return it }
            Thread.sleep(100)
        }
        throw AssertionError("not reached in 60 s")
    }

    companion object {
        /**
         * Set once before the tests and read again for its url when campaign file links are built.
         */
        lateinit var server: LocalConfigServer

        @BeforeClass
        @JvmStatic
        fun startTheServers() {
            LocalConsentServer.start(0)
            server = LocalConfigServer.start(JsonObject())
            // The starting cross promo config: one interstitial placement holding only campaign
            // first, whose files the server does serve.
            server.lanvitec(JsonObject().apply { add("interstitial", placement(campaign("first", server.url()))) })
        }
    }
}

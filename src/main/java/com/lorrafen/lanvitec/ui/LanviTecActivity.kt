/*
 * Shows a full-screen cross-promotion screen for the campaign whose id arrives as the
 * "campaign_id" intent extra. onCreate checks three things: the id is present, the facade's
 * current ad controller exists, and its campaign has that id and is a playable campaign. Any
 * failed check logs a severe message and finishes the activity. The Compose content gets a
 * listener that closes the activity or opens links. onResume switches the window to immersive mode
 * each time the activity comes back to the foreground.
 */
package com.lorrafen.lanvitec.ui

import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import playable2.PlayableCampaignInfo
import lanvitec.ui.LanviTecContent
import theme.LanviTecTheme
import bratazo.LanviTecModule
import privatra.LanviTecFacade
import links.LinkOpener
import listener.CrossPromoScreenListener

@StabilityInferred(parameters = 0)
internal class LanviTecActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        val campaignId = intent.getStringExtra("campaign_id")
        // The factory value is cast to LanviTecFacade, so it must hold a value of that type before
        // this activity starts.
        val controller = (LanviTecFacade.FACTORY.requireValue() as LanviTecFacade).controller.ad
        if (campaignId.isNullOrEmpty()) {
            LanviTecModule.severe { "Can't show LanviTec, campaign not found" }
            finish()
            return
        }
        val campaign = controller?.campaign
        // A missing campaign gives a null id, which can't equal the non-empty campaignId, so a
        // controller without a campaign also ends here.
        if (controller == null || campaign?.id != campaignId) {
            LanviTecModule.severe { "Can't show LanviTec, invalid controller state" }
            finish()
            return
        }
        when (campaign) {
            is PlayableCampaignInfo -> {
                val listener = object : CrossPromoScreenListener {
                    override fun onClose() {
                        finish()
                    }

                    override fun onLink(link: String) {
                        LinkOpener.open(context = this@LanviTecActivity, url = link)
                    }
                }
                setContent {
                    LanviTecTheme { LanviTecContent(listener, controller)() }
                }
            }
            else -> {
                LanviTecModule.severe { "Can't show LanviTec, unknown campaign type" }
                finish()
                return
            }
        }
    }

    override fun onResume() {
        super.onResume()
        actionBar?.hide()
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // Short-edge cutout mode exists only from API 28, so older devices skip it.
        if (Build.VERSION.SDK_INT >= 28) {
            window.attributes = window.attributes.apply {
                layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
            }
        }
        WindowCompat.getInsetsController(window, window.decorView).apply {
            systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            hide(WindowInsetsCompat.Type.systemBars())
        }
    }

}

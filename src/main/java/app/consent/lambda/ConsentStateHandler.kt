/*
 * Holds three function bodies chosen by kind: kind 0 reacts to each consent screen state on an
 * activity, kind 1 forwards an IME action to a text field helper, and any other kind builds a
 * stream of the store's specification version. The state branch hides the consent card with an
 * animation and ends the flow on Hidden, and otherwise toggles visibility for the loading, shown
 * and blocked states.
 */
package app.consent.lambda

import android.view.View
import android.view.animation.AnimationUtils
import androidx.compose.foundation.text.LegacyTextFieldState
import androidx.compose.material.w5_2
import androidx.compose.ui.text.input.ImeAction
import animations.SimpleAnimationListener
import com.lorrafen.consent2.ui.consent.ConsentActivity
import com.lorrafen.consent2.ui.consent.ConsentState
import com.lorrafen.consent2.ui.consent.ConsentState.AppUpdate
import com.lorrafen.consent2.ui.consent.ConsentState.BlockedByAgate
import com.lorrafen.consent2.ui.consent.ConsentState.Hidden
import com.lorrafen.consent2.ui.consent.ConsentState.Loading
import com.lorrafen.consent2.ui.consent.ConsentState.ShowConsent
import com.lorrafen.cross.logic.puzzle.R
import streams.DistinctStream
import streams.MappingStream
import app.consent4.ConsentSyncController
import vendorlist.VendorListObservables

class ConsentStateHandler(val target: Any?, val kind: Int) : (Any?) -> Any? {

    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> {
                val activity = target as ConsentActivity
                val state = p as ConsentState
                when {
                    state == Hidden -> {
                        val helper = activity.animationsHelper
                        val itemConsentBinding = activity.binding.itemConsent
                        val root = itemConsentBinding.root
                        // The exit animation runs only while the card is visible, so a repeated
                        // Hidden state does not animate again, but the background hide and the
                        // flow-finished call still run each time.
                        if (root.visibility == View.VISIBLE) {
                            val animation = AnimationUtils.loadAnimation(
                                helper.context,
                                if (helper.slideFromBottom) {
                                    R.anim.eb_consent_slide_out_bottom
                                } else {
                                    R.anim.eb_consent_fade_out
                                },
                            )
                            animation.setAnimationListener(
                                SimpleAnimationListener(androidx.window.layout.a_2(root, 1)),
                            )
                            root.startAnimation(animation)
                        }
                        activity.animationsHelper.hide(activity.binding.backgroundView, null)
                        activity.onConsentFlowFinished()
                    }
                    // Loading passes true and the shown or blocked states pass false; AppUpdate
                    // leaves visibility as it is.
                    state is ShowConsent -> activity.updateVisibility(false)
                    state == AppUpdate -> Unit
                    state == Loading -> activity.updateVisibility(true)
                    state == BlockedByAgate -> activity.updateVisibility(false)
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            1 -> LegacyTextFieldState.c(target as LegacyTextFieldState, p as ImeAction)
            else -> {
                val controller = target as ConsentSyncController
                // The observed source is wrapped first in a mapping stream and then in a distinct
                // stream with a comparer; the returned stream is not subscribed here.
                val source = VendorListObservables.observe(controller.consentStore.specificationVersion, null, 15)
                val function = w5_2(2)
                val mapper = androidx.compose.ui.graphics.colorspace.u(function)
                val mapped = MappingStream(source, mapper)
                val comparer = androidx.compose.ui.graphics.colorspace.v_2()
                DistinctStream(mapped, comparer, null)
            }
        }
    }
}

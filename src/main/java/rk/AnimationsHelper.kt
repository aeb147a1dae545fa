/*
 * Fades views in and out with the consent animations, and reads once from resources whether slide
 * animations may be used.
 */
package rk

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.view.isVisible
import com.lorrafen.cross.logic.puzzle.R

/**
 * Shows and hides the consent screen's views with the consent fade animations.
 */
class AnimationsHelper(activity: Activity) {

    val context: Context = activity

    /** Slide-from-bottom animations are used unless the layout is fullscreen. */
    val isSlideAvailable: Boolean = !activity.resources.getBoolean(R.bool.eb_consent_fullscreen)

    fun show(view: View) {
        // A view that is already visible is left alone, so repeat calls do not restart the fade.
        if (view.isVisible) return
        view.isVisible = true
        view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.eb_consent_fade_in))
    }

    fun hide(view: View, onHidden: (() -> Unit)?) {
        // A view that is already hidden gets no animation, but onHidden still runs right away.
        if (!view.isVisible) {
            onHidden?.invoke()
            return
        }
        // The animation is loaded first so that its duration can time the hide.
        val animation = AnimationUtils.loadAnimation(context, R.anim.eb_consent_fade_out)
        view.startAnimation(animation)
        // The view is hidden once the fade has run its duration.
        view.postDelayed({
            view.isVisible = false
            onHidden?.invoke()
        }, animation.duration)
    }
}

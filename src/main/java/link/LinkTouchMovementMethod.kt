/*
 * Hands out the platform's shared link movement method, so clickable spans receive taps.
 */
package link

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/** Lets the clickable spans of a text view react to touches. */
object LinkTouchMovementMethod {
    fun getInstance(): MovementMethod = LinkMovementMethod.getInstance()
}

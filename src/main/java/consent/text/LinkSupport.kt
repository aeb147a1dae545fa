/*
 * Every text view that reads lazyMovement shares the one LinkMovementMethod instance.
 */
package consent.text

import android.text.method.LinkMovementMethod
import android.text.method.MovementMethod

/**
 * Movement method that makes the links of a consent text tappable; created on first use.
 */
object LinkSupport {
    val lazyMovement: MovementMethod by lazy { LinkMovementMethod.getInstance() }
}

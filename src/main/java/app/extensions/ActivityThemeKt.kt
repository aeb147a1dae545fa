/*
 * Reports whether a theme attribute resolves, following references, to non-zero data; a resolved
 * zero counts as false.
 */
package app.extensions

import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentActivity

fun FragmentActivity.resolvesThemeAttribute(@AttrRes attribute: Int): Boolean {
    val typedValue = TypedValue()
    val resolved = theme.resolveAttribute(attribute, typedValue, true /* resolveRefs */)
    return resolved && typedValue.data != 0
}

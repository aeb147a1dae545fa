/*
 * Attaches a kind name to a view under its own tag key.
 */
package views

import android.view.View
import com.lorrafen.cross.logic.puzzle.R

/** Names a row's view by its kind (kept as a tag under its own id, apart from the view's tag). */
fun View.setViewName(name: String) {
    setTag(R.id.viewName, name)
}

/*
 * Sets a toolbar's navigation icon to the consent back drawable; it adds no click listener itself.
 */
package app.ui

import androidx.appcompat.widget.Toolbar
import com.lorrafen.cross.logic.puzzle.R

/**
 * Gives a consent screen's toolbar the consent back icon its navigation click answers to.
 */
object ToolbarStyler {
    fun style(toolbar: Toolbar) {
        toolbar.setNavigationIcon(R.drawable.eb_consent_ic_nav_back)
    }
}

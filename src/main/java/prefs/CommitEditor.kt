/*
 * Adds commitChanges, which returns nothing, beside the editor's own commit and apply.
 */
package prefs

import android.content.SharedPreferences

/**
 * A preferences editor that writes its changes through [commitChanges] instead of commit.
 */
interface CommitEditor : SharedPreferences.Editor {
    fun commitChanges()
}

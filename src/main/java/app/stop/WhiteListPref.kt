/*
 * Names a pref file and the keys clearPrefs keeps; empty keeps all.
 */
package app.stop

data class WhiteListPref(
    val name: String,
    val fieldsForSave: List<String>
)

/*
 * Lists what clearAll keeps: database names, pref entries, data-dir and external paths.
 */
package app.stop

data class WhiteList(
    val db: List<String>,
    val prefs: List<WhiteListPref>,
    val files: List<String>,
    val externalFiles: List<String>
)

/*
 * Shared default selection mode for placements, set to CONSECUTIVE.
 */
package lanvitec.config

internal object PlacementDefaults {
    val defaultSelectionMode: ConfigSettings.SelectionMode = ConfigSettings.SelectionMode.CONSECUTIVE
}

/*
 * Declared as NO_UPDATE, FLEXIBLE, IMMEDIATE, so the ordinals match types 0, 1 and 2.
 */
package app.update2

/** The update the remote config asks for (its "type": 0 none, 1 flexible, 2 immediate). */
enum class UpdateAvailability {
    NO_UPDATE,
    FLEXIBLE,
    IMMEDIATE,
}

/*
 * Declares an empty class with no members or behavior.
 */
package compose.marker

class StabilityMarker

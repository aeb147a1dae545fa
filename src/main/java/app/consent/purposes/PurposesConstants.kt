/*
 * Declares an empty internal class with no members or behavior.
 */
package app.consent.purposes

internal class PurposesConstants

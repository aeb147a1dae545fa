/*
 * Holds a zero constant that is private to this file.
 */
package analytics.adjust

private object Defaults {

    const val ZERO = 0

}

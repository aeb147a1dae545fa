/*
 * Suspending callable object that returns the negation of the given enabled flag.
 */
package app.analytics

object InvertedEnabledFlow {
    suspend operator fun invoke(enabled: Boolean): Boolean = !enabled
}

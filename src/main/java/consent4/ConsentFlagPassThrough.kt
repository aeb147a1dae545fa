/*
 * Suspending function object that returns its Boolean argument unchanged.
 */
package consent4

object ConsentFlagPassThrough : suspend (Boolean) -> Boolean {
    override suspend fun invoke(value: Boolean): Boolean = value
}

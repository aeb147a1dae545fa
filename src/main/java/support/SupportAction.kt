/*
 * Callers run it as a function, action(), through the invoke operator.
 */
package support

/** Opens the app's support (help / contact) page. */
fun interface SupportAction {
    operator fun invoke()
}

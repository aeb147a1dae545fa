/*
 * Models a web call's result as a value, a failing HTTP status or an exception.
 */
package web.request

/**
 * Outcome of one web call: a value, an HTTP error code, or a thrown error.
 */
sealed class Try<out T> {
    data class Success<out T>(val value: T) : Try<T>()
    data class Failed(val code: Int) : Try<Nothing>()
    data class Error(val throwable: Throwable) : Try<Nothing>()
}

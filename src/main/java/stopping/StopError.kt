/*
 * Lets callers read the error of any failed or cancelled stop.
 */
package stopping

/** A stop that ended in an error, carrying it. */
interface StopError {
    val exception: Throwable
}

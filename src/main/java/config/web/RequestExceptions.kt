/*
 * NoInternetException is a singleton object. Its readResolve returns that same object, so
 * deserializing does not create a second instance. RequestFailedException keeps the HTTP code for
 * callers.
 */
package config.web

import java.io.IOException

/** Thrown when a config request finds no connection before its first attempt. */
internal object NoInternetException : IOException("No internet connection") {
    private fun readResolve(): Any = NoInternetException
}

/** Thrown when the server answered with an error after the retries were used up. */
internal class RequestFailedException(val code: Int, label: String) : IOException("Request failed: $label")

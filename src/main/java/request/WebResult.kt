/*
 * Callers branch on the three leaf classes; Success and HttpError also pass their code up as
 * statusCode, so either can be read through HttpResponse.
 */
package request

/**
 * Result of a [WebRequest]: an HTTP reply (2xx with its value, or another code), or a failure to
 * get one.
 */
internal sealed class WebResult<out T> {
    sealed class HttpResponse<out T>(val statusCode: Int) : WebResult<T>()

    class Success<T>(val code: Int, val value: T) : HttpResponse<T>(code)

    class HttpError(val code: Int, val message: String) : HttpResponse<Nothing>(code)

    class Failure(val throwable: Throwable) : WebResult<Nothing>()
}

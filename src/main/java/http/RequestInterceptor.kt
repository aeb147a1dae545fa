/*
 * An OkHttp interceptor that passes each request on unchanged and returns the response it gets
 * back.
 */
package http

import okhttp3.Interceptor
import okhttp3.Response

/** The interceptor the ETS client adds to the app's client: it sends each request on as built. */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())
}

/*
 * Downloads a URL from the network into the given file and returns the saved file's length in
 * bytes on a 2xx response.
 */
package lanvitec.web

import app.flow2.AppDispatchers
import files.saveToFile
import java.io.File
import kotlinx.coroutines.withContext
import okhttp3.CacheControl
import okhttp3.OkHttpClient
import okhttp3.Request
import request.WebRequest
import request.WebResult

internal class FileRequest(private val url: String, private val file: File) :
    WebRequest<Long> {

    /**
     * FORCE_NETWORK skips any cached copy, so every call reaches the server.
     */
    private val cacheControl: CacheControl = CacheControl.FORCE_NETWORK

    override suspend fun execute(client: OkHttpClient): WebResult<Long> =
        withContext(AppDispatchers.io) {
            val request = Request.Builder()
                .get()
                .url(url)
                .cacheControl(cacheControl)
                .build()

            // use closes the response on every branch; exceptions from execute itself are not
            // caught here and go to the caller.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // A null body or any error while writing the file becomes a Failure instead of
                    // a thrown exception.
                    runCatching {
                        val body = response.body!!
                        body.saveToFile(file)
                        WebResult.Success(response.code, file.length())
                    }.getOrElse { error ->
                        WebResult.Failure(error)
                    }
                } else {
                    WebResult.HttpError(response.code, response.message)
                }
            }
        }

}

/*
 * Downloads one url into a given file through the repository's store and maps the final WebResult
 * to a CacheResult.
 */
package app.cache.state

import app.cache.CacheResult
import lanvitec.web.FileRequest
import request.WebResult
import bratazo.LanviTecModule as logger
import kotlinx.coroutines.delay
import java.io.File

internal class CacheUrlWithRetry(private val repo: CacheStateRepositoryImpl,
                                 private val url: String,
                                 private val file: File) {
  suspend operator fun invoke(): CacheResult {
    var index = 0
    // Delays in seconds before each retry
    val retrySeconds = intArrayOf(3, 7, 15)
    var result = repo.store.execute(FileRequest(url, file))
    // At most four attempts: the first, then one after each listed delay. For example, three
    // failures followed by a success wait 3 + 7 + 15 = 25 seconds in total.
    while (result !is WebResult.Success && index < retrySeconds.size) {
      val retrySecond = retrySeconds[index++]
      logger.c("[Cache][Repository] Retry in ${retrySecond}(s)")
      delay(retrySecond * 1000L)
      result = repo.store.execute(FileRequest(url, file))
    }
    // An HTTP error keeps its status code in the Failure, while an exception gives a Failure with
    // no code.
    return when (result) {
      is WebResult.Success -> {
        logger.d("[Cache][Repository] Url cached: $url to ${file.name}")
        CacheResult.Success
      }
      is WebResult.HttpError -> {
        logger.w("[Cache][Repository] Url error: ${result.code}, ${result.message}")
        CacheResult.Failure(result.code)
      }
      is WebResult.Failure -> {
        logger.w("[Cache][Repository] Url exception", result.throwable)
        CacheResult.Failure(null)
      }
    }
  }
}

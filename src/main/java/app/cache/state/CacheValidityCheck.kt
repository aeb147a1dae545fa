/*
 * Treats a cached campaign part as valid only if every recorded file name is non-empty and names
 * an existing regular file. An empty content map counts as valid.
 */
package app.cache.state

import campaign.cache.state.CacheResources

internal class CacheValidityCheck(private val resources: CacheResources,
                                  private val repository: CacheStateRepositoryImpl) {
  suspend operator fun invoke(): Boolean {
    val contentFileNames = resources.content.values
    return contentFileNames.all { fileName ->
      if (fileName.isEmpty()) {
        false
      } else {
        val file = repository.fileProvider.fileFor(resources.campaignId, resources.cachePart, fileName)
        file.isFile
      }
    }
  }
}

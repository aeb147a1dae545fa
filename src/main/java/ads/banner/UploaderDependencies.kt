/*
 * Suspending single-method callback, called for each new container.
 */
package ads.banner

/** Told of each banner container the controller makes, on the main scope, before the container is used. */
internal fun interface UploaderDependencies {
    suspend fun register(container: BannerContainer2)
}

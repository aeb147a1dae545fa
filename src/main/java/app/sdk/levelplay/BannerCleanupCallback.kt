/*
 * When invoked, logs the tag and removes that tag's entry from the mediator's pending loads.
 */
package app.sdk.levelplay

/** Frees a loaded banner's view for later loads once the banner is destroyed. */
internal class BannerCleanupCallback(
    val mediator: LevelPlayBannerMediator,
    val tag: Int,
) : () -> Unit {
    override fun invoke() {
        mediator.logFine { "release banner #$tag" }
        mediator.pendingLoads.remove(tag)
    }
}

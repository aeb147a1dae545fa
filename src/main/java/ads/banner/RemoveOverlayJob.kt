package ads.banner

/**
 * Cancels a pending zoned draw and detaches the current overlay; does nothing if none is
 * referenced.
 */
internal suspend fun BannerContainer2.removeOverlay() {
    // Stop the zoned overlay job if it is running
    currentSession?.cancel()

    // Remove the clear area
    val clearAreaRef = viewRef
    clearAreaRef.get()?.let { clearArea ->
        // Detach the overlay on the UI thread
        bannerView.post {
            // Deferred to the view's queue so removal runs on the UI thread after earlier posted
            // work.
            bannerView.removeView(clearArea)
        }

        // Discard reference to the clearArea
        clearAreaRef.clear()
    }
}

package app.stop

/**
 * Coroutine that stops the app and clears its data.
 */
internal class StopAppCoroutine(
    private val interactor: StopAppInteractor,
    private val onComplete: () -> Unit
) {

    /**
     * onComplete runs only if stopAppAndClearData returns without throwing.
     */
    suspend operator fun invoke() {
        StopAppManager.stopAppAndClearData(interactor.context)
        onComplete.invoke()
    }
}

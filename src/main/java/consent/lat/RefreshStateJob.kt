/*
 * Emits the fetched flag into the provider's flow and clears the initial mark; a null flag throws
 * NullPointerException at the !! operator.
 */
package consent.lat

class RefreshStateJob(private val parent: LatProviderImpl, private val isEnable: Boolean?) {
    suspend fun run() {
        val flow = parent.getStateFlow()
        val oldVal = parent.getStateFlow().value
        flow.emit(oldVal.copy(isEnable = isEnable!!, isInitialValue = false))
    }
}

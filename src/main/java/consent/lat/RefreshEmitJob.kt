/*
 * Re-emits the current flag with the initial mark cleared after a failed fetch.
 */
package consent.lat

class RefreshEmitJob(private val provider: LatProviderImpl) {
    suspend fun run() {
        provider.getStateFlow().emit(LatState(provider.getStateFlow().value.isEnable, false))
    }
}

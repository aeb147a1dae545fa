/*
 * Holds saved state for one suspended requestConfigUpdate call. invokeSuspend records the resume
 * value and sets a step marker before calling again.
 */
package config2

/**
 * Continuation state of Config.requestConfigUpdate; resumes the call with
 * all flags off and no updates.
 */
internal class RequestConfigUpdateContinuation(
    private val config: Config
) {
    private var configMap: Map<String, Any?>? = null
    private var updateState: Any? = null
    private var connected: Boolean = false
    private var forceUpdate: Boolean = false
    private var forceRefresh: Boolean = false
    private var retryCount: Int = 0
    private var lastResult: Any? = null
    private var updateStep: Int = 0

    suspend fun invokeSuspend(result: Any?): Any? {
        lastResult = result

        // Setting the sign bit marks the step without changing its lower bits; for example, step 2
        // becomes Int.MIN_VALUE + 2.
        updateStep = updateStep or Int.MIN_VALUE
        return config.requestConfigUpdate(
            updateAnyway = false,
            forceUpdate = false,
            forceRefresh = false,
            updates = null
        )
    }
}

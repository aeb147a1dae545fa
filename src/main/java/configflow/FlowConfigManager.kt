package configflow

import app.extensions.SafeTimeoutFlow
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

/**
 * Retrieve app configuration from remote source.
 *
 * @param [sourceFlow] - a `Flow<T>` of your JSON data class
 * @param [scope] - a `CoroutineScope` that retrieval process will run in
 * @param [default] - the default config that will be used if retrieval fails
 * @param [onValueChanged] - called when new config is received
 */
class BaseConfigManager<T>(
    sourceFlow: Flow<T>,
    scope: CoroutineScope,
    private val default: T,
    private val onValueChanged: ((T) -> Unit)?,
) : ConfigSource<T> {

    private val deferred = LastValueDeferred<T>().apply {
        completable = CompletableDeferred()
        valueRef = AtomicReference()
    }

    /**
     * With Eagerly, collection starts immediately. With replay = 1, late collectors get the latest
     * config.
     */
    private val configFlow = SafeTimeoutFlow(
        scope = scope,
        timeout = 1.seconds,
        getter = sourceFlow,
        default = default,
    ).onEach { config ->
        deferred.valueRef.set(config)
        // The value is set before completing, so any resumed await reads it.
        deferred.completable.complete(Unit)
        onValueChanged?.invoke(config)
    }.catch {
        // The default emitted here comes after onEach, so it does not complete deferred or call
        // onValueChanged.
        emit(default)
    }.onCompletion {
    }.shareIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        replay = 1,
    )

    override val config: suspend () -> T = { deferred.await() }

    override suspend fun collect(collector: FlowCollector<T>) {
        configFlow.collect(collector)
    }
}

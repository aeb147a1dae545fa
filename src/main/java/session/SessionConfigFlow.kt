/*
 * Wraps the config's observe flow so that it can be injected as a plain Flow.
 */
package session

import config.ConfigApi
import config2.ResponseMapper
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import lifecycle.session.SessionRelayConfig

/**
 * The session relay config from the remote config, mapped by [adapter]; [default] comes first, so
 * collectors have a config before the remote one arrives.
 */
internal class SessionConfigFlow(
    config: ConfigApi,
    adapter: ResponseMapper<SessionRelayConfig>,
    default: SessionRelayConfig,
) : Flow<SessionRelayConfig> {

    /**
     * The cached config is requested and the default goes first; distinctUntilChanged drops
     * repeats equal by equals, so a remote config equal to the default is not emitted again.
     */
    private val flow = config.observe(adapter, withCache = true).onStart { emit(default) }.distinctUntilChanged()

    override suspend fun collect(collector: FlowCollector<SessionRelayConfig>) = flow.collect(collector)
}

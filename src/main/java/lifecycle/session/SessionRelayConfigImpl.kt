/*
 * A plain data holder, which gives the config value equality and a readable toString for the log
 * lines.
 */
package lifecycle.session

data class SessionRelayConfigImpl(override val timeoutMs: Long) : SessionRelayConfig

package app.state

/**
 * Pairs a value with an on/off flag; toString prints both.
 */
public data class EnabledValue<out T : Any>(val enabled: Boolean, val value: T) {
    override fun toString(): String = "isEnabled=$enabled, value=$value"
}

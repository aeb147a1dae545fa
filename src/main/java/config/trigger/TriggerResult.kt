/*
 * Subclasses supply the three values and format, which turns a value into its reported text;
 * ProductLifetimeTrigger's Result uses toString.
 */
package config.trigger

/** The values of a fired trigger, each reported as "name:value" under [trigger]'s names. */
abstract class TriggerResult<T> {
    abstract val trigger: TriggerKey
    abstract val lifetime: T?
    abstract val session: T?
    abstract val sessionRelay: T?

    abstract fun format(toFormat: Any): String
}

/*
 * Each outcome's name is its group prefix plus its reason; for example, Failed.Interrupted is
 * named failed_interrupted.
 */
package request

/**
 * Outcome of a config request as reported to analytics.
 */
sealed class ConfigRequestEvent(val name: String) {
    sealed class Failed(reason: String) : ConfigRequestEvent("failed_$reason") {
        data object Interrupted : Failed("interrupted")
    }
    sealed class Skipped(reason: String) : ConfigRequestEvent("skipped_$reason") {
        data object Disabled : Skipped("disabled")
    }
}

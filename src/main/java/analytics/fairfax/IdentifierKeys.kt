package analytics.fairfax

/**
 * Identifier keys passed to the payload builder when the consent status is not `"granted"`.
 */
internal object IdentifierKeys {
    /**
     * Used by the consent update payload for every status except "granted".
     */
    val keys: Set<String> = setOf("device_id", "vendor_id", "country")
}

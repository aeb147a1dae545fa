/*
 * Maps a cap settings DTO into a PriceCeilingConfigImpl whose caps are keyed by integer and sorted
 * ascending.
 */
package ads.config

import app.config.CapSettingsDto
import app.config3.PriceCeilingConfigImpl
import app.values.toBooleanWithDefault

interface CapSettingsMapper {
    companion object {
        /**
         * Builds a [PriceCeilingConfigImpl], skipping entries whose key is not an integer or whose value is missing.
         */
        @JvmStatic
        fun toCapSettings(dto: CapSettingsDto?, gdprBlocks: Boolean): PriceCeilingConfigImpl {
            // GDPR blocking forces the config off, but the caps are still parsed and kept.
            val enabled = !gdprBlocks && toBooleanWithDefault(false, dto?.enabled)
            val caps = dto?.caps?.mapNotNull { (k, v) ->
                val month = k?.toIntOrNull() ?: return@mapNotNull null
                val cpm = v ?: return@mapNotNull null
                month to cpm
            }?.toMap()?.toSortedMap() ?: emptyMap<Int, Double>().toSortedMap()
            return PriceCeilingConfigImpl(enabled, caps)
        }
    }
}

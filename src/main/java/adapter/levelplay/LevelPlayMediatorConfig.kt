/*
 * Immutable config for the LevelPlay mediator, compared by value as a data class.
 */
package adapter.levelplay

import ads.mediator.MediatorConfig
import ads.placement.MultipleMultiPlacementConfig

internal data class LevelPlayMediatorConfig(
    override val isEnabled: Boolean,
    override val adUnitId: String,
    override val multiPlacementConfig: MultipleMultiPlacementConfig,
) : MediatorConfig

package app.lanvitec.utils

import app.cache.CacheController
import playable2.CampaignInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import lanvitec.runner.CoroutineScopes
import app.session.SessionTracker
import app.settings.CampaignShowCheck

/**
 * Keeps readyState in sync with whether the current session has a campaign to show.
 */
internal class ReadyUtil<CampaignType : CampaignInfo>(
    val sessionRepository: SessionTracker,
    val configProvider: CacheController,
    val readyChecker: CampaignShowCheck<CampaignType>,
) {

    // Latest result of the ready check for the current session
    val readyState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /**
     * Both collectors start at construction, so readyState stays false until the first check
     * finishes.
     */
    init {

        // Re-check once the session state reaches 101
        CoroutineScopes.computeScope.launch {
            sessionRepository.sessionStateFlow().collect(ReadyStateFilter { invalidate() })
        }

        // Re-check on every signal from the config provider
        CoroutineScopes.computeScope.launch {
            configProvider.signals.collect { invalidate() }
        }
    }

    /**
     * Each call launches its own check, so overlapping calls can finish out of order and the last
     * to finish sets readyState.
     */
    fun invalidate() {
        CoroutineScopes.computeScope.launch {
            val hasCampaign = readyChecker.hasCampaignToShow(sessionRepository.getSession().id)
            readyState.value = hasCampaign
        }
    }
}

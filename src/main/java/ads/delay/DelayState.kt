package ads.delay

/**
 * Checks that no ad type is disabled (last known state).
 */
internal fun AdShowDelayFeatureImpl.isDelayActive(): Boolean {
        // Reads the last published value only, so it can lag a pending state update.
        val state = _stateFlow.value
        return with(state) {
            // A single Disabled type makes the whole feature count as inactive.
            isBannedDelayed != DelayStatus.Disabled &&
                isInterstitialDelayed != DelayStatus.Disabled &&
                isRewardedDelayed != DelayStatus.Disabled
        }
    }

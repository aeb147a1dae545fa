/*
 * Holds one immutable set of the five settings values, compared by value. The Builder starts from
 * defaults: enabled, 20 days, 60 seconds, 50 events, general params on. build passes each numeric
 * value through coerceInRange with its minimum and fallback: 1 and 20, 30 and 60, 25 and 50. The
 * flag values are copied unchanged. equals and hashCode cover all five values, so two instances
 * built from the same inputs are equal and hash the same. The enabled flags are exposed only
 * through the interface's getters.
 */
package zalvatec

import app.values.coerceInRange

/**
 * Immutable ETS configuration.
 */
internal class ZalvaTecImpl(
    private val enabled: Boolean,
    override val eventLifetimeDays: Int,
    override val batchTimeThresholdSeconds: Long,
    override val batchThresholdCount: Int,
    private val generalParamsSendingEnabled: Boolean,
) : ZalvaTec {

    override val isEnabled: Boolean
        get() = enabled

    override val isGeneralParamsSendingEnabled: Boolean
        get() = generalParamsSendingEnabled

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ZalvaTecImpl) return false

        // isEnabled reads the enabled field, so this line compares the enabled flags of both
        // instances.
        if (isEnabled != other.isEnabled) return false
        if (eventLifetimeDays != other.eventLifetimeDays) return false
        if (batchTimeThresholdSeconds != other.batchTimeThresholdSeconds) return false
        if (batchThresholdCount != other.batchThresholdCount) return false
        if (generalParamsSendingEnabled != other.generalParamsSendingEnabled) return false

        return true
    }

    override fun hashCode(): Int {
        // The hash folds the five values in the same order as equals, multiplying by 31 at each
        // step. The Int fields are added as they are.
        var result = isEnabled.hashCode()
        result = 31 * result + eventLifetimeDays
        result = 31 * result + batchTimeThresholdSeconds.hashCode()
        result = 31 * result + batchThresholdCount
        result = 31 * result + generalParamsSendingEnabled.hashCode()
        return result
    }

    override fun toString(): String =
        StringBuilder("ZalvaTecImpl(")
            .append("isEnabled=${isEnabled}")
            .append(", eventLifetimeDays=${eventLifetimeDays}")
            .append(", batchTimeThresholdSeconds=${batchTimeThresholdSeconds}")
            .append(", batchThresholdCount=${batchThresholdCount}")
            .append(", generalParamsSendingEnabled=${generalParamsSendingEnabled}")
            .append(")")
            .toString()

    class Builder {
        var enabled = true

        var eventLifetimeDays = 20

        var batchTimeThresholdSeconds: Long = 60

        var batchThresholdCount = 50

        var generalParamsSendingEnabled: Boolean = true

        fun build(): ZalvaTecImpl {
            return ZalvaTecImpl(
                enabled = enabled,
                eventLifetimeDays = eventLifetimeDays.coerceInRange(1, default = 20),
                batchTimeThresholdSeconds = batchTimeThresholdSeconds.coerceInRange(30L, default = 60L),
                batchThresholdCount = batchThresholdCount.coerceInRange(25, default = 50),
                generalParamsSendingEnabled = generalParamsSendingEnabled
            )
        }
    }
}

package zalvatec

/**
 * ETS settings; ranges in the docs are enforced by ZalvaTecImpl.Builder.
 */
internal interface ZalvaTec {

    /**
     * Specifies whether the SDK should collect and send ETS events.
     */
    public val isEnabled: Boolean

    /**
     * Specifies the maximum number of days events will be stored before they are deleted.
     *
     * - Minimum 1, default 20, maximum - max Int value.
     */
    public val eventLifetimeDays: Int

    /**
     * Specifies the minimum number of events required to trigger a batch request.
     *
     * - Minimum 25, default 50.
     */
    public val batchThresholdCount: Int

    /**
     * Specifies the number of seconds that, when elapsed since the previous batch request, a batch request will be triggered.
     *
     * - Minimum 30, default 60.
     */
    public val batchTimeThresholdSeconds: Long

    /**
     * Specifies whether to send general ETS params.
     */
    public val isGeneralParamsSendingEnabled: Boolean
}

package ads.rewarded2

/**
 * Reports the "lanvitec_closed" state for controller.
 */
internal suspend fun lanviTecClosed(controller: RewardedControllerImpl) {
    controller.reportState("lanvitec_closed")
}

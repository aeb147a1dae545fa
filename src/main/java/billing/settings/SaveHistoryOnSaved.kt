package billing.settings

/**
 * Sets actual history in settings
 */
internal suspend inline fun BillingSettings.saveHistoryOnSaved() {
    //Setting history to force save changes
    setHistory(historyState.value)
}

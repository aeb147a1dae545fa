/*
 * Extension helpers for a protection event's click zone: read its action, with a missing optional
 * action becoming BASIC, and test the zone against BLOCKED or NPA.
 */
package app.agate

internal fun CCProtectionEvent.getAction(): AGateAction {
    return when (val zone = clickZone) {
        is CCProtectionEvent.ClickZoneEvent.WithAction -> zone.action
        is CCProtectionEvent.ClickZoneEvent.WithOptionalAction -> zone.action ?: AGateAction.BASIC
    }
}

/**
 * A null optional action matches nothing here, not even BASIC, although getAction reports BASIC
 * for it.
 */
internal fun CCProtectionEvent.ClickZoneEvent.matchesAction(action: AGateAction): Boolean {
    return when (this) {
        is CCProtectionEvent.ClickZoneEvent.WithAction -> {
            this.action == action
        }
        is CCProtectionEvent.ClickZoneEvent.WithOptionalAction -> {
            this.action == action
        }
    }
}

internal fun CCProtectionEvent.ClickZoneEvent.isBlocked(): Boolean {
    return matchesAction(AGateAction.BLOCKED)
}

internal fun CCProtectionEvent.ClickZoneEvent.isNpa(): Boolean {
    return matchesAction(AGateAction.NPA)
}

/*
 * With type 0 it returns the owner's current request state. With any other type it records a new
 * session: it increments the stored session count and saves the current time as the last session
 * time.
 */
package consent5

import settings.SessionSettings

class SyncStateAction(
    val target: Any,
    val type: Int,
) : (Any?) -> Any? {

    override fun invoke(value: Any?): Any? {
        return when (type) {
            0 -> {
                val owner = target as SyncComponents
                owner.dataSource.requestState.getState()
            }
            else -> {
                val settings = target as SessionSettings
                val count = settings.getSessionCount() + 1
                val properties = SessionSettings.delegatedProperties
                // For example, a count of 4 is stored as 5; properties[9] and properties[2] have
                // to be the metadata for the delegates they are passed with.
                settings.sessionCountDelegate.setValue(settings, properties[9], count)
                val now = System.currentTimeMillis()
                settings.lastSessionTimeDelegate.setValue(settings, properties[2], now)
                Unit
            }
        }
    }
}

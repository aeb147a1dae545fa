package day

import kotlinx.coroutines.flow.StateFlow

/**
 * Day tracker.
 * Use it to work with the number of days passed since the first app open.
 */
public interface DayTracker {

    /**
     * Current day: number of whole days passed since the first app open.
     */
    public val day: Int

    /**
     * Observe current day.
     */
    public val dayFlow: StateFlow<Int>

    /**
     * Property that indicates if day tracking was started on the first app launch.
     */
    public val isFirstStart: Boolean
}

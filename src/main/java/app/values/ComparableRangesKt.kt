package app.values

import java.util.concurrent.TimeUnit

/**
 * A null value is never in range; a null min or max leaves that side unbounded, and max is always
 * inclusive.
 */
internal fun <T : Comparable<T>> isInRange(
    value: T?,
    min: T?,
    minInclusive: Boolean,
    max: T?
): Boolean {
    if (value == null) {
        return false
    }

    val betweenMin = min == null
            || if (minInclusive) value >= min else value > min
    val betweenMax = max == null || value <= max

    return betweenMin && betweenMax
}

/**
 * The upper bound is Long.MAX_VALUE milliseconds in seconds, so a seconds value beyond it is
 * rejected even though it fits in a Long.
 */
internal fun isWithinSecondsRange(value: Long?, min: Long?) = isInRange(
    value,
    min,
    true,
    max = TimeUnit.MILLISECONDS.toSeconds(Long.MAX_VALUE)
)

internal fun <T : Comparable<T>> inRangeOrDefault(
    value: T?,
    min: T? = null,
    minInclusive: Boolean = true,
    max: T? = null,
    default: T?
): T? {
    // The non-null assertion holds because isInRange returns false for a null value.
    return if (isInRange(value, min, minInclusive, max)) {
        value!!
    } else {
        default
    }
}

// 0 -> false, 1 -> true, anything else -> null
internal fun toBooleanOrNull(value: Int): Boolean? = when (value) {
    0 -> false
    1 -> true
    else -> null
}

// 1 -> true, 0 -> false, anything else (or null) -> default
internal fun toBooleanOrDefault(default: Boolean, value: Int?): Boolean = when (value) {
    1 -> true
    0 -> false
    else -> default
}

internal fun inRangeOrNull(value: Int?, min: Int?): Int? {
    return if (isInRange(value, min, true, null)) {
        value!!
    } else {
        null
    }
}

// The upper bound is the largest millisecond value expressed in the given time unit.
internal fun inTimeRangeOrDefault(value: Long?, timeUnit: TimeUnit, min: Long?, default: Long): Long {
    // Converting MAX_VALUE milliseconds into a finer unit saturates at Long.MAX_VALUE; into a
    // coarser unit it shrinks, e.g. about 9.2e15 for seconds.
    val max = timeUnit.convert(Long.MAX_VALUE, TimeUnit.MILLISECONDS)
    return if (isInRange(value, min, true, max)) {
        value!!
    } else {
        default
    }
}

// A value below min, or null, gives the default.
internal fun <T : Comparable<T>> T?.coerceInRange(min: T, default: T): T = inRangeOrDefault(this, min = min, default = default)!!

// No bounds: a null value gives the default.
internal fun <T : Comparable<T>> coerceInRange(value: T?, defaultValue: T): T =
    inRangeOrDefault(value, default = defaultValue)!!

// Outside [min, max] (or null) gives the default; a null bound leaves that side open.
internal fun <T : Comparable<T>> T?.coerceInOrDefault(min: T?, max: T?, default: T): T =
    inRangeOrDefault(this, min, max = max, default = default)!!

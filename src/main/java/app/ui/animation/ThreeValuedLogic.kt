package app.ui.animation

/**
 * Returns true when every element is true, null when only some are true,
 * and false when none is true or the collection is empty.
 */
fun threeValuedAny(values: Collection<Boolean>): Boolean? = with(values) {
    // For example, [true, false] gives null, [true, true] gives true, and an empty list gives
    // false.
    val all = all { it }
    if (any { it }) {
        if (all) true else null
    } else false
}

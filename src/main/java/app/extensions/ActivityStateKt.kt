/*
 * Reports whether an activity is finishing or already destroyed.
 */
package app.extensions

import android.app.Activity

val Activity.isFinishedOrDestroyed: Boolean
    get() = isDestroyed || isFinishing

/*
 * Presents a LifecycleWrapper as the lifecycle of a LifecycleOwner, so owner-based APIs see its
 * altered states.
 */
package app.lifecycle.bridge

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

class LifecycleOwnerAdapter(private val lifecycleWrapper: LifecycleWrapper) : LifecycleOwner {
    override val lifecycle: Lifecycle
        get() = lifecycleWrapper
}

/*
 * Caches one binding per view lifecycle. The constructor observes the fragment's view lifecycle
 * owners, and each new view lifecycle gets an observer that, on destroy, hands the cached binding
 * to onClear and drops it. Reads bind lazily from requireView.
 */
package app.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * The binding of the fragment's view, made by [bind] on first read and kept until the view is
 * destroyed; then [onClear] gets it (to release views such as a WebView).
 */
class ViewBindingProperty<T : ViewBinding>(
    fragment: Fragment,
    private val bind: (View) -> T,
    private val onClear: (T) -> Unit,
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null

    init {
        fragment.viewLifecycleOwnerLiveData.observe(fragment) { owner ->
            owner?.lifecycle?.addObserver(object : DefaultLifecycleObserver {
                override fun onDestroy(owner: LifecycleOwner) {
                    binding?.let(onClear)
                    binding = null
                }
            })
        }
    }

    /**
     * Reading before the view is created or after it is destroyed throws from requireView.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding ?: bind(thisRef.requireView()).also { binding = it }
}

package app.extensions

import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

/**
 * The binding of the fragment's view, made by [bind] from the current view on each read.
 */
fun <T : ViewBinding> Fragment.viewBinding(bind: (View) -> T): ReadOnlyProperty<Fragment, T> =
    ReadOnlyProperty { fragment, _ -> bind(fragment.requireView()) }

/*
 * Builds a ViewBinding lazily from a fragment's view on first read, caches it and drops it when
 * that view goes away. An observer handed to the fragment lifecycle watches
 * viewLifecycleOwnerLiveData in its a callback. For each view owner, it hands a second observer to
 * that owner's lifecycle. That observer's r callback passes the cached binding to
 * onBindingDestroyed and clears it, so a recreated view gets a fresh binding on the next read.
 */
package com.lorrafen.extensions

import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import binding.ViewBinding

import kotlin.reflect.KProperty

/**
 * Android ViewBinding delegate
 */
class ViewBindingPropertyDelegate<T : ViewBinding>(
    screen: Fragment,
    private val bindingViewFactory: (View) -> T,
    private val onBindingDestroyed: ((T) -> Unit)? = null
) {

    /**
     * Holds the cached binding. It is null until the first read and again after the view
     * lifecycle's r callback.
     */
    private var binding: T? = null

    init {
        screen.lifecycle.a(
            object : DefaultLifecycleObserver {
                override fun r(owner: LifecycleOwner) {
                    screen.lifecycle.c(this)
                }

                override fun a(owner: LifecycleOwner) {
                    // observe(screen) is bound to the fragment itself. Each new view owner gets
                    // its own observer, so every recreated view clears the cache.
                    screen.viewLifecycleOwnerLiveData.observe(screen) { viewOwner ->
                        viewOwner.viewLifecycleCallback()
                    }
                }
            }
        )
    }

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        binding?.let { return it }
        val lifecycle = thisRef.viewLifecycleOwner.lifecycle.currentState
        // Every state except DESTROYED is at least INITIALIZED, so only a destroyed view lifecycle
        // is refused here.
        if (!lifecycle.isAtLeast(Lifecycle.State.INITIALIZED)) {
            throw IllegalStateException("[ViewBindingPropertyDelegate] can\'t access ${ViewBinding::class.simpleName}. View lifecycle is $lifecycle!")
        }
        val view = thisRef.requireView()
        val binding = bindingViewFactory.invoke(view)
        this.binding = binding
        return binding
    }

    private fun LifecycleOwner.viewLifecycleCallback() {
        this.lifecycle.a(
            object : DefaultLifecycleObserver {
                override fun r(owner: LifecycleOwner) {
                    lifecycle.c(this)
                    // The callback receives the old binding before it is cleared. The next
                    // getValue then builds a binding from the new view.
                    binding?.let { view -> onBindingDestroyed?.invoke(view) }
                    binding = null
                }
            }
        )
    }
}

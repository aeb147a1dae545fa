/*
 * Base for typed preferences whose value lives in memory, session storage or persistent storage
 * depending on lifetime; subclasses supply the stores and the in-memory field, and this class
 * routes read, write, delete and reset to the matching one. A lazily built state flow mirrors the
 * value for observers, starting from initialValue. Write, reset, writeTo and restoreSession push
 * new values into it, while delete clears storage without touching the flow.
 */
package app.storage.preference

import android.content.SharedPreferences
import app.metrics.MetricData
import app.metrics.MetricId
import preferences.LifetimeValue
import app.storage.preference.FirebaseFlags.Lifetime
import kotlinx.coroutines.flow.MutableStateFlow

internal abstract class PreferenceProperty<R: Any>(
    override val id: MetricId.ProductMetric,
    val lifetime: Lifetime,
    val defaultValue: R,
) : FirebaseFlags<R> {

    /**
     * Built on the first stateFlow call, so initialValue runs after subclass fields are
     * initialized rather than during this constructor, when they are still unset.
     */
    private val lazyHolder = lazy { MutableStateFlow(MetricData(initialValue())) }

    abstract fun persistentStorage(): LifetimeValue<R>
    abstract fun sessionStorage(): LifetimeValue<R>
    abstract fun setSessionValue(value: R)
    abstract fun initialValue(): R

    fun write(value: R) {
        when (lifetime) {
            Lifetime.Session -> setSessionValue(value)
            Lifetime.SessionNs -> sessionStorage().let { it.set(value) }
            Lifetime.Lifetime,
            Lifetime.Infinite -> persistentStorage().let { it.set(value) }
        }
        stateFlow().value = MetricData(value)
    }

    override fun read(): MetricData<R> {
        val value = when (lifetime) {
            // Session values are never stored; initialValue returns the subclass's current
            // in-memory value.
            Lifetime.Session -> initialValue()
            Lifetime.SessionNs -> sessionStorage().get()
            Lifetime.Lifetime,
            Lifetime.Infinite -> persistentStorage().get()
        }
        return MetricData(value)
    }

    override fun delete() {
        when (lifetime) {
            Lifetime.Session -> setSessionValue(defaultValue)
            Lifetime.SessionNs -> sessionStorage().delete()
            Lifetime.Lifetime,
            Lifetime.Infinite -> persistentStorage().delete()
        }
    }

    override fun reset() {
        when (lifetime) {
            Lifetime.Session -> {
                setSessionValue(defaultValue)
                stateFlow().value = MetricData(defaultValue)
            }
            Lifetime.SessionNs -> {
                sessionStorage().delete()
                stateFlow().value = MetricData(defaultValue)
            }
            Lifetime.Lifetime -> {
                persistentStorage().delete()
                stateFlow().value = MetricData(defaultValue)
            }
            // Infinite values survive reset: neither storage nor the flow changes.
            Lifetime.Infinite -> {}
        }
    }

    override fun writeTo(editor: SharedPreferences.Editor) {
        // Only SessionNs values are handed to the editor; afterward the flow shows the default
        // value.
        if (lifetime == Lifetime.SessionNs) {
            sessionStorage().writeTo(editor, defaultValue)
            stateFlow().value = MetricData(defaultValue)
        }
    }

    override fun stateFlow(): MutableStateFlow<MetricData<R>> {
        return lazyHolder.value
    }

    /**
     * Session values return to the default here, and the flow is updated to match.
     */
    override fun restoreSession() {
        if (lifetime == Lifetime.Session) {
            setSessionValue(defaultValue)
            stateFlow().value = MetricData(initialValue())
        }
    }
}

/*
 * Wraps one SharedPreferences file: each getter reads the stored value once and returns a new
 * LifetimeValue whose write, remove and contains check act on the same key. Two values made for
 * one key are separate objects, each with its own copy in memory.
 */
package preferences

import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineScope

/**
 * Values read once from [storage] and then kept in memory; each change is written back to [storage]
 * in [scope].
 */
class DoubleLifetimeStorage(
    private val storage: SharedPreferences,
    private val scope: CoroutineScope,
) {
    /**
     * A stored null falls back to the default, so this value never holds null.
     */
    fun getString(key: String, default: String): LifetimeValue<String> =
        value(storage.getString(key, default) ?: default, default, key) { editor, v -> editor.putString(key, v) }

    /** Null until a value is stored. */
    fun getString(key: String): LifetimeValue<String?> =
        value(storage.getString(key, null), null, key) { editor, v -> editor.putString(key, v) }

    /** Runs [block] on one editor of the storage, then commits ([commit]) or applies it. */
    fun edit(block: (SharedPreferences.Editor) -> Unit, commit: Boolean) {
        val editor = storage.edit()
        block(editor)
        // commit writes at once and its result is dropped; apply writes in the background.
        if (commit) editor.commit() else editor.apply()
    }

    fun getInt(key: String, default: Int): LifetimeValue<Int> =
        value(storage.getInt(key, default), default, key) { editor, v -> editor.putInt(key, v) }

    /**
     * getInt with its arguments in the other order; create(default, key) below does the same.
     */
    fun intValue(default: Int, key: String): LifetimeValue<Int> = getInt(key, default)

    fun getBoolean(key: String, default: Boolean): LifetimeValue<Boolean> =
        value(storage.getBoolean(key, default), default, key) { editor, v -> editor.putBoolean(key, v) }

    /** Removes every stored value. */
    fun clear() {
        // Only storage is cleared; values already handed out keep what they hold in memory.
        storage.edit().clear().apply()
    }

    /** A value kept as the text [converter] makes of it; without one stored, the converter's reading of "". */
    @Suppress("UNCHECKED_CAST")
    fun <T> list(key: String, converter: LifetimeValue.Converter): LifetimeValue<T> =
        value(converter.deserialize(storage.getString(key, null) ?: "") as T, converter.deserialize("") as T, key) {
                editor, v -> editor.putString(key, converter.serialize(v as Any))
        }

    fun longValue(default: Long, key: String): LifetimeValue<Long> =
        value(storage.getLong(key, default), default, key) { editor, v -> editor.putLong(key, v) }

    fun create(default: Int, key: String): LifetimeValue<Int> = getInt(key, default)

    /**
     * Goes through getDouble, which checks contains first because a missing long reads as 0, the
     * bits of 0.0, not the default; 1.5 is stored as 4609434218613702656 and read back exactly.
     */
    fun create(key: String, default: Double): LifetimeValue<Double> = getDouble(key, default)

    /** A double is kept as the bits of a long. */
    fun getDouble(key: String, default: Double): LifetimeValue<Double> =
        value(
            if (storage.contains(key)) Double.fromBits(storage.getLong(key, 0L)) else default, default, key
        ) { editor, v -> editor.putLong(key, v.toRawBits()) }

    /**
     * Each write opens and applies its own editor; put is kept as well for callers that batch
     * several writes in one editor.
     */
    private fun <T> value(
        initial: T,
        default: T,
        key: String,
        put: (SharedPreferences.Editor, T) -> Unit,
    ): LifetimeValue<T> = LifetimeValue(
        initial, scope, { v -> storage.edit().also { put(it, v) }.apply() }, default, put,
        { storage.edit().remove(key).apply() }, { storage.contains(key) }
    )
}

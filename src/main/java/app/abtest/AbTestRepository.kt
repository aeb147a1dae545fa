/*
 * Merges the A/B groups the remote config serves with the groups applied on the device; for the
 * same test name the device's group wins. Applied groups are loaded from preferences at
 * construction. apply stores them, updates the params provider the config requests read, updates
 * the state flow, and signals the config through a replaying flow. Served groups come from
 * observing the config on the IO scope.
 */
package app.abtest

import abtest.AbTestGroupParser
import abtest.params.AbTestParamsProvider
import android.content.Context
import app.config.ConfigDto
import app.flow2.AppScopes
import com.google.gson.Gson
import config.ConfigApi
import config2.ResponseMapper
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * The device's A/B test groups: those the config serves, overridden by the groups applied on the
 * device. Applied groups are kept, sent with each config request and trigger a new one.
 */
class AbTestRepository(context: Context, config: ConfigApi) {

    private val preferences = context.getSharedPreferences("com.lorrafen.abtest", Context.MODE_PRIVATE)
    /**
     * A missing stored value parses as an empty object, so a first run starts with no applied
     * groups.
     */
    private val applied = MutableStateFlow<Map<String, String>>(
        AbTestGroupParser().parseGroups(preferences.getString(KEY_APPLIED, null) ?: "{}")
    )
    private val served = MutableStateFlow<Map<String, String>>(emptyMap())
    /**
     * Seeded before config.setStorage, so the provider holds the stored groups from the start.
     */
    private val provider = AbTestParamsProvider().apply { params = applied.value }
    /** Replays the last apply, so one made before the config has subscribed still requests the config. */
    private val applyFlow = MutableSharedFlow<Unit>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        config.setStorage(provider)
        config.setAbApplyFlow(applyFlow)
        config.observe(ServedGroupsMapper, true)
            .onEach { served.value = it }
            .launchIn(AppScopes.ioScope)
    }

    /** Test name to group, now and on each change. */
    fun getTests(): Flow<Map<String, String>> =
        combine(served, applied) { fromConfig, fromDevice -> fromConfig + fromDevice }.distinctUntilChanged()

    /**
     * Same precedence as getTests: an applied group beats the served one.
     */
    fun getTestGroup(testName: String): String? = applied.value[testName] ?: served.value[testName]

    fun apply(testName: String, groupName: String) {
        // Works on a copy so the map held by the flow is not changed; applying the same group
        // again yields an equal map, which the state flow does not emit again.
        val groups = LinkedHashMap(applied.value).apply { put(testName, groupName) }
        preferences.edit().putString(KEY_APPLIED, Gson().toJson(groups)).apply()
        provider.params = groups
        applied.value = groups
        // With a buffer of one and DROP_OLDEST, tryEmit does not fail; a signal not yet collected
        // is replaced by this one.
        applyFlow.tryEmit(Unit)
    }

    /** The groups of the config's A/B tests, by test name. */
    private object ServedGroupsMapper : ResponseMapper<Map<String, String>> {
        override fun map(config: ConfigDto?): Map<String, String> =
            config?.abTestConfig?.groups.orEmpty().mapValues { it.value.group }
    }

    private companion object {
        const val KEY_APPLIED = "applied_groups"
    }
}

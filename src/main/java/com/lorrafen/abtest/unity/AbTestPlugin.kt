/*
 * Gives Unity static entry points into one shared AbTestRepository. AbTestInit forwards each
 * emitted test map to Unity as an EABTestUpdated message, and the other two methods apply or read
 * one test's group directly.
 */
package com.lorrafen.abtest.unity

import abtest.AbTestFactory
import abtestlog.AbTestLog
import androidx.annotation.Keep
import java.util.logging.Level
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import app.abtest.AbTestRepository
import app.flow2.AppScopes
import unity.UnityDispatchers
import unity.UnityMessage as UnityEvent

@Keep
@Suppress("unused")
object AbTestPlugin {

    private val abTest: AbTestRepository = AbTestFactory.create()

    @JvmStatic
    fun AbTestInit() {
        // Each call launches its own collector on the main scope, so repeated calls deliver every
        // update once per call.
        AppScopes.mainScope.launch(UnityDispatchers.dispatcher) {
            abTest.getTests()
                .flowOn(UnityDispatchers.dispatcher)
                .onEach {
                    val logger = AbTestLog.logger
                    if (logger.isEnabled) {
                        logger.delegate.log(Level.FINE, "Sending a/b tests to Unity (EABTestUpdated): $it")
                    }
                    // Each map entry becomes one field of a single message.
                    UnityEvent("EABTestUpdated").apply {
                        for ((key, value) in it) {
                            put(key, value)
                        }
                    }.send()
                }
                .catch {
                    val logger = AbTestLog.logger
                    if (logger.isEnabled) {
                        logger.delegate.log(Level.SEVERE, "Error received in stream EABTestUpdated", it)
                    }
                }
                .collect()
        }
    }

    @JvmStatic
    fun ApplyAbGroup(testName: String, groupName: String) {
        abTest.apply(testName, groupName)
    }

    @JvmStatic
    fun GetAbTestGroup(testName: String): String? = abTest.getTestGroup(testName)
}

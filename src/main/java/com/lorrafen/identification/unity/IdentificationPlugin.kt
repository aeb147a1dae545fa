/*
 * Exposes the AdConfigManager singleton to Unity as static functions. The flow-backed getters
 * block the calling thread with runBlocking until the flow's first value arrives, while the euid
 * and EasyAppId accessors read or write directly.
 */
package com.lorrafen.identification.unity

import identification.AdConfigManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

object IdentificationPlugin {

    private val identification = AdConfigManager.getInstance()

    @JvmStatic
    fun GetAdjustId(): String = runBlocking {
        return@runBlocking identification.adIdFlow.first()
    }

    @JvmStatic
    fun GetAdvertisingId(): String = runBlocking {
        return@runBlocking identification.state()
    }

    @JvmStatic
    fun GetEuid(): String {
        return identification.euidStore.euid
    }

    @JvmStatic
    fun SetEuid(euid: String) {
        identification.euidStore.euid = euid
    }

    @JvmStatic
    fun GetEasyAppId(): String {
        return identification.getEasyAppId()
    }

    @JvmStatic
    fun GetInstallationId(): String = runBlocking {
        return@runBlocking identification.retryFlow.first()
    }
}

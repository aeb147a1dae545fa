/*
 * Builds the config service URLs from one base address, which is read from the system property on
 * every call and falls back to a fixed default.
 */
package com.lorrafen.web.utils

/**
 * Addresses of the config servers, from the setting `lorrafen.config.url` (a system property; the
 * local config server sets it when it starts).
 */
object HostUtils {

    /**
     * Trailing slashes are trimmed, so a base that ends in one or more slashes still yields a
     * single slash before each path.
     */
    private val baseUrl: String
        get() = System.getProperty(PROPERTY, DEFAULT_URL)!!.trimEnd('/')

    @JvmStatic
    fun getConfigUrl(): String = "$baseUrl/config"

    @JvmStatic
    fun getLanviTecConfig(): String = "$baseUrl/lanvitec"

    const val PROPERTY = "lorrafen.config.url"
    private const val DEFAULT_URL = "http://127.0.0.1:8180"
}

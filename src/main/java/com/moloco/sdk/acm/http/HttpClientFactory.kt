/*
 * Builds HTTP clients with two installed plugins and shares one lazily created default client.
 */
@file:JvmName("HttpClientFactory")

package com.moloco.sdk.acm.http

import com.moloco.sdk.acm.http.HttpClient

import nw.r1_2
import nw.z0_2

private val defaultClient: Lazy<HttpClient> = lazy { createClient() }

/**
 * Each call returns a new client, unlike getClient.
 */
fun createClient(): HttpClient =
    HttpClient {
        install(r1_2.b) {}

        install(z0_2.b) {}
    }

private fun getDefaultClient(): HttpClient = defaultClient.value

fun getClient(): HttpClient = getDefaultClient()

package com.moloco.sdk.acm.http

import com.moloco.sdk.acm.http.HttpClient

internal object HttpApiProvider {

    /**
     * Built on first getApi call, so initialize must run before it or the lateinit reads throw.
     */
    private val api: Lazy<HttpApi> = lazy { createRequester() }

    lateinit var httpClient: HttpClient
    lateinit var apiUrl: String

    private fun createRequester(): HttpRequester =
        HttpRequester(
            client = httpClient,
            url = apiUrl
        )

    // Only the first call takes effect; later calls keep the existing client and URL.
    fun initialize(httpClient: HttpClient, apiUrl: String) {
        // Only the client is checked, since both fields are always set together.
        if (!::httpClient.isInitialized) {
            this.httpClient = httpClient
            this.apiUrl = apiUrl
        }
    }

    fun getApi(): HttpApi = api.value
}

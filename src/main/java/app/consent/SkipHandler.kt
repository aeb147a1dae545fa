package app.consent

import okhttp3.Response

/**
 * Maps a raw response to AppliesData; any parse exception fails the chain.
 */
internal class SkipHandler(private val context: ApiContext) : mx.f_2<Response, AppliesData> {

    override fun apply(response: Response): AppliesData {
        return context.parse(response)
    }
}

/*
 * Rx mapping step that turns the raw applies response into AppliesData through ApiContext.parse;
 * parse exceptions fail the stream.
 */
package app.consent

import io.reactivex.functions.Function
import okhttp3.Response

internal class SkipHandler(private val context: ApiContext) : Function<Response, AppliesData> {

    override fun apply(response: Response): AppliesData {
        return context.parse(response)
    }
}

/*
 * Fetches the vendor list JSON for the device locale, parses it with Gson into data tagged with
 * its language, and can bound the wait.
 */
package vendorlist

import app.extensions.getLocaleTag
import com.google.gson.GsonBuilder
import com.lorrafen.config.utils.InvalidTypeParserFactory
import com.lorrafen.consent2.agreement.gdpr.vendorlist.dto.VendorListDto
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Loads the latest vendor list from the consent server for the device's locale, parsed off the
 * main thread. It keeps no copy (the cached repository, VendorListRepository, is not in the
 * build), so useCache, useEmbedded and notify change nothing.
 */
internal class ServedVendorListLoader(private val requestContext: RequestContext) : VendorListLoader {

    private val gson = GsonBuilder()
        .registerTypeAdapterFactory(InvalidTypeParserFactory())
        .create()

    override fun loadVendorList(
        useCache: Boolean,
        useEmbedded: Boolean,
        timeoutMillis: Long?,
        notify: Boolean,
    ): Single<VendorListData> {
        // The fetcher emits a pair of the language it answered for and the raw JSON, which map
        // turns into VendorListData; subscribeOn puts both the fetch and the parse on the IO
        // scheduler.
        val load = Single.create(VendorListFetcher(requestContext, requestContext.context.getLocaleTag(), 0))
            .map { (language, json) -> gson.fromJson(json, VendorListDto::class.java).toData(language) }
            .subscribeOn(Schedulers.io())
        // With a timeout, the Single fails with a TimeoutException once that many milliseconds
        // pass; null waits without limit.
        return if (timeoutMillis != null) load.timeout(timeoutMillis, TimeUnit.MILLISECONDS) else load
    }
}

/*
 * Holds one bidding request's outcome; the aliased SerializedName annotations fix each field's
 * snake_case JSON key for Gson.
 */
package app.bidding

import com.google.gson.annotations.SerializedName as c_2

data class BiddingRequestResultDataImpl(

    @c_2("mode")
    val mode: Int,

    @c_2("custom_floor")
    val customFloor: Double?,

    @c_2("adunit")
    val adUnit: String,

    @c_2("delta")
    val delta: Long,

    @c_2("cpm")
    val cpm: Double? = null,

    @c_2("ad_source")
    val adSource: String? = null
)

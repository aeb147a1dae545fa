/*
 * Holds an update type code and a show count, both null when absent.
 */
package app.config

import com.google.gson.annotations.SerializedName

data class AppUpdateConfigDto(
    @SerializedName("type") val updateType: Int? = null,
    @SerializedName("count") val updateShowCount: Int? = null
)

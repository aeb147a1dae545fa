/*
 * Holds the application context and the lazily built file that the save and load jobs share, kept
 * in the app's files directory under a name from string resources. clear deletes that file on the
 * IO dispatcher and returns whether the deletion succeeded.
 */
package app.ads.predicted

import android.app.Application
import android.content.Context
import android.os.Bundle
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class PredictedEventTrackerImpl(
    context: Application,
) {

    val context: Context = context

    val fileProvider = lazy {
        File(this.context.filesDir, this.context.getString(R.string.predicted_tracker_image_file))
    }

    /**
     * Removes saved event
     * @see SavePredictedEventJob
     */
    suspend fun clear(): Boolean = withContext(Dispatchers.IO) {
        fileProvider.value.delete()
    }

    /**
     * Creates new bundle instance from JsonObject
     * @see LoadPredictedEventJob
     */
    fun jsonToBundle(obj: JsonObject): Bundle {
        return Bundle().apply {
            // Every value is stored as a string, and JSON null becomes a null string.
            obj.entrySet().forEach { (key, element) ->
                putString(key, if (element is JsonNull) null else element.asString)
            }
        }
    }

}

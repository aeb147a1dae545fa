package mapper

import com.google.gson.Gson

/** Writes stored ETS events' parameters as JSON with [gson] (which knows how to write a Bundle). */
internal class EventSerializer(val gson: Gson)

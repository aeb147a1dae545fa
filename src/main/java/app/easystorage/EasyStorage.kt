package app.easystorage

import android.content.Context
import android.content.SharedPreferences

/**
 * The key-value store the metrics keep their values in, one store per [name]; values written to it
 * stay across restarts.
 */
class EasyStorage(context: Context, name: String) :
    SharedPreferences by context.getSharedPreferences("es_$name", Context.MODE_PRIVATE)

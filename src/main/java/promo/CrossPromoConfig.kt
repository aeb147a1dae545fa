package promo

import com.google.gson.JsonObject

/**
 * The cross promo config as served, kept as its JSON object.
 */
class CrossPromoConfig(val json: JsonObject)

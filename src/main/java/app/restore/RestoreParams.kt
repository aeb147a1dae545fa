package app.restore

import app.request.BaseRequest

/**
 * Carries the product type passed to QueryPurchasesParams.setProductType, for example INAPP or
 * SUBS.
 */
public class RestoreParams(val type: String) : BaseRequest(0)

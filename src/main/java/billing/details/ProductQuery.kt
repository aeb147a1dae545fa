package billing.details

import action.BaseAction

/**
 * Product query details.
 *
 * @property productIds List of product IDs to query.
 */
class ProductQuery(
    val productIds: List<String>,
    type: String
): BaseAction(0)

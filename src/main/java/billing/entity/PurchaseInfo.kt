/*
 * Wraps a stored purchase's JSON and signature, and gives it identity by the purchase token parsed
 * once at construction.
 */
package billing.entity

import org.json.JSONObject

/**
 * A purchase kept in the billing history: the store's purchase JSON and signature, and whether it
 * was archived. Entries with the same purchase token are the same purchase.
 *
 * @throws org.json.JSONException when [originalJson] is not a JSON object.
 */
class PurchaseInfo(
    val originalJson: String,
    val signature: String,
    var isArchived: Boolean
) {
    val purchaseToken: String = JSONObject(originalJson).optString("purchaseToken")

    /**
     * isArchived and signature are left out, so an archived and an unarchived copy of one purchase
     * are equal.
     */
    override fun equals(other: Any?) = other is PurchaseInfo && other.purchaseToken == purchaseToken

    override fun hashCode() = purchaseToken.hashCode()

    override fun toString() = "PurchaseInfo(json=$originalJson, isArchived=$isArchived)"
}

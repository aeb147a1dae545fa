/*
 * Carries the product type string for a single purchases query.
 */
package app.restore

import action.BaseAction

public class RestoreParams(val type: String) : BaseAction(0)

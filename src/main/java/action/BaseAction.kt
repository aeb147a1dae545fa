package action

/**
 * Base of the billing client actions (product query, purchase flow, restore), each built with its
 * action code.
 */
abstract class BaseAction(code: Int)

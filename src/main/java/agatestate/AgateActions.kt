/*
 * Tests a gate action for the BLOCKED or the NPA value.
 */
package agatestate

import app.agate.AGateAction

fun AGateAction.isBlocked(): Boolean = this == AGateAction.BLOCKED

fun AGateAction.isNpa(): Boolean = this == AGateAction.NPA

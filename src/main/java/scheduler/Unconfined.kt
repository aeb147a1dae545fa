/*
 * Singleton with no members beyond those of BaseComponent.
 */
package scheduler

import base.BaseComponent

internal object Unconfined : BaseComponent()

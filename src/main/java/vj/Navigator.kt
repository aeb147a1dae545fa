/*
 * Receives navigation events and carries out each as one step.
 */
package vj

import router.NavigationEvent

/**
 * Shows the consent flow's navigation steps (the events the consent navigator routes) in the
 * consent activity.
 */
interface Navigator {
    fun execute(command: NavigationEvent)
}

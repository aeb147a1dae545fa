/*
 * Takes the event logger and storage from a builder once, at construction.
 */
package lanvitec

import promodeps.DependenciesBuilder

internal class LanviTecDependencies(builder: DependenciesBuilder) {

    val eventLogger = builder.eventLogger

    val storage = builder.storage

}

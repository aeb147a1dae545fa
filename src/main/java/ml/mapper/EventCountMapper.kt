/*
 * If two entities share a name, associate keeps the later one's count.
 */
package ml.mapper

import entity.EventsCountEntity

/**
 * Stored counts as event name to count.
 */
class EventCountMapper {
    fun map(entities: List<EventsCountEntity>): Map<String, Int> = entities.associate { it.name to it.eventCount }
}

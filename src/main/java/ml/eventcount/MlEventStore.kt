package ml.eventcount

import entity.EventsCountEntity
import eventscount.EventsCountDao
import ml.mapper.EventCountMapper

/**
 * [EventCountStore] on the events count database: the first event of a name adds its row with a
 * count of one, later ones add one to it.
 */
class MlEventStore(
    private val dao: EventsCountDao,
    private val mapper: EventCountMapper
) : EventCountStore {

    override suspend fun increment(name: String) {
        if (dao.findByNames(setOf(name)).isEmpty()) {
            dao.insertEvent(EventsCountEntity(name, 1))
        } else {
            dao.incrementEventCount(name)
        }
    }

    override suspend fun counts(names: Set<String>): Map<String, Int> = mapper.map(dao.findByNames(names))
}

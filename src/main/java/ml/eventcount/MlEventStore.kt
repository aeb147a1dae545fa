/*
 * Stores counts through the DAO and reads them back as a name-to-count map through the mapper.
 */
package ml.eventcount

import android.database.sqlite.SQLiteConstraintException
import entity.EventsCountEntity
import eventscount.EventsCountDao
import ml.mapper.EventCountMapper

/**
 * [EventCountStore] on the events count database: the first event of a name adds its row with a
 * count of one, later ones add one to it. Of first events of a name counted at once, one insert
 * adds the row: the key refuses the others', which add one to it instead.
 */
class MlEventStore(
    private val dao: EventsCountDao,
    private val mapper: EventCountMapper
) : EventCountStore {

    override suspend fun increment(name: String) {
        if (dao.findByNames(setOf(name)).isEmpty()) {
            try {
                dao.insertEvent(EventsCountEntity(name, 1))
                // Returns so the new row stays at one: the first level_up event inserts 1, and the
                // second finds the row and makes it 2.
                return
            } catch (e: SQLiteConstraintException) {
                // Another event of this name added the row since it was looked for.
            }
        }
        dao.incrementEventCount(name)
    }

    /**
     * Names with no row are absent from the map rather than zero.
     */
    override suspend fun counts(names: Set<String>): Map<String, Int> = mapper.map(dao.findByNames(names))
}

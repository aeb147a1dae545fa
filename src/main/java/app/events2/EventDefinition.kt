package app.events2

/**
 * Marker definition for event sources.
 */
class EventDefinition<T : Any>

/*
 * Mutable flag that the tracker sets after sending an update event.
 */
package ad.config.events

internal class ReportState {
    var reported = false
}

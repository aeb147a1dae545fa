/*
 * Carries the custom floor settings: an on/off flag, a cycle mode, a post-bid mode, a list of
 * floor CPMs and a list of delays. Equality, hashing and toString cover all five fields.
 */
package app.config3

class CustomFloorConfigImpl(

    override val isEnabled: Boolean,
    override val cycleMode: FloorConfig.CycleMode,
    override val postBidMode: FloorConfig.PostBidMode,
    override val floorsCpm: List<Double>,
    override val delayTimeMillis: ArrayList<Long>

) : FloorConfig {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CustomFloorConfigImpl) return false

        if (isEnabled != other.isEnabled) return false
        if (cycleMode != other.cycleMode) return false
        if (postBidMode != other.postBidMode) return false
        // List equality is element by element and order-sensitive, so the same floors in another
        // order make the configs unequal.
        if (floorsCpm != other.floorsCpm) return false
        // delayTimeMillis is an ArrayList whose contents can change after construction; equals and
        // hashCode follow whatever it holds at the time of the call.
        if (delayTimeMillis != other.delayTimeMillis) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isEnabled.hashCode()
        result = 31 * result + cycleMode.hashCode()
        result = 31 * result + postBidMode.hashCode()
        result = 31 * result + floorsCpm.hashCode()
        result = 31 * result + delayTimeMillis.hashCode()
        return result
    }

    override fun toString(): String {
        return "CustomFloorConfigImpl(" +
                "isEnabled=$isEnabled, " +
                "cycleMode=$cycleMode, " +
                "postBidMode=$postBidMode, " +
                "floorsCpm=$floorsCpm, " +
                "delayTimeMillis=$delayTimeMillis)"
    }

}

package playable2

sealed interface IntervalCampaignInfo : CampaignInfo {

    val count: Int

    val interval: Int

    val start: Int

    // Returns the next slot if preloading or if slotTime lies between the previous slot and playtime;
    // otherwise the later of playtime and start.
    fun getSlotForTime(playtime: Int, slotTime: Int, preloadSlot: Boolean): Int {
        val nextSlot = getNextSlot(playtime)
        // True when slotTime falls within the interval ending at the next slot and has already
        // been reached by playtime.
        val isPlaytimeNearSlotTime = nextSlot - interval <= slotTime && slotTime <= playtime
        return if (preloadSlot || isPlaytimeNearSlotTime) {
            nextSlot
        } else {
            maxOf(playtime, start)
        }
    }

    // First slot (start + n * interval) strictly after playtime, or start if playtime is before it.
    fun getNextSlot(playtime: Int): Int {
        return if (playtime < start) {
            start
        } else {
            // Integer division floors here; playtime is at least start, so the count is never
            // negative. With start 30, interval 60, playtime 100: 70/60+1 = 2, giving slot 150.
            val slotCount = playtime - start
            // An interval of zero throws ArithmeticException here.
            val slot = slotCount / interval + 1
            interval * slot + start
        }
    }
}

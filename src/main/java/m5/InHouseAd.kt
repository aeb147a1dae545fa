package m5

/** An in-house ad the safety ad screen shows. */
interface InHouseAd

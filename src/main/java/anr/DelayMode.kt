package anr

/** When the ANR killer starts watching: at once, or once its startup trigger completes. */
enum class DelayMode { IMMEDIATE, DEFERRED }

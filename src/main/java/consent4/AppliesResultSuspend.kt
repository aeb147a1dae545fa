package consent4

import async.bridge.b

// Awaits the region detector's applies result.
private suspend fun ConsentManagerImpl.appliesResultSuspend(): Any? {
    // Suspends until the detector's applies result is available, then unwraps it through the
    // bridge b().
    val appliesResult = regionDetector.fetchAppliesResult()
    return appliesResult.b()
}

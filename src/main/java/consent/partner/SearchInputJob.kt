package consent.partner

import app.flow2.AppDispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import pj.PartnersViewModel

/**
 * Waits 300 ms first; visibility flags are computed on the IO dispatcher, then the visible list is
 * rebuilt on the main dispatcher (LiveData is set on the main thread).
 */
internal suspend fun PartnersViewModel.searchInput(input: String) {
    // Debounce the input before filtering
    delay(300L)

    withContext(AppDispatchers.ioDispatcher) {
        val isEmpty = input.isBlank()

        allItems.forEach { item ->
            if (item !is PartnerItem) return@forEach

            // Blank input shows every partner; otherwise matching is a case-insensitive substring
            // test.
            item.visible = isEmpty || item.name.contains(input, true)
        }
    }

    withContext(AppDispatchers.mainDispatcher) {
        updateVisibleItems()
    }
}

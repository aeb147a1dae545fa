/*
 * Builds a PlayableViewModel from the facade's controller. The controller's repository goes into a
 * CacheDataProvider with an OrientationProvider, and its tracker is passed in directly.
 */
package playable

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import ads.lanvitec.BaseLanviTecAd
import com.lorrafen.lanvitec.controller.LanviTecControllerApiExt
import privatra.LanviTecFacade
import device.orientation.OrientationProvider

internal class PlayableViewModelFactory(
    private val context: Context,
    private val campaign: BaseLanviTecAd
) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast throws if the facade's controller does not implement
        // LanviTecControllerApiExt.
        val controller = LanviTecFacade.get().getController() as LanviTecControllerApiExt
        // Each create call builds a new CacheDataProvider and OrientationProvider from the stored
        // context.
        val constructor = PlayableViewModel(
            campaign = campaign,
            cacheDataProvider = CacheDataProvider(
                repository = controller.dependencies.repository,
                pathResolver = OrientationProvider(context = context)
            ),
            tracker = controller.tracker
        )

        // A PlayableViewModel is returned whatever modelClass asks for, so callers must request
        // that type.
        @Suppress("UNCHECKED_CAST")
        return constructor as T
    }

}

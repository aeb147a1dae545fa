package attribution.manager

import adjust.AdjustAttributionCache
import android.content.Context
import app.utils.SingletonHolder
import kotlinx.coroutines.CompletableDeferred

class AttributionComponent(private val context: Context) : AttributionComponentApi {

    /**
     * Read from storage on each access, so it reflects the latest saved network.
     */
    override val network: String?
        get() = storage.currentNetwork.get()

    /**
     * Created incomplete; AttributionManager completes it once ads may start, and it stays
     * completed.
     */
    override val attributionFlow: CompletableDeferred<Unit> = CompletableDeferred()

    /**
     * Companion object containing the factory used to create AttributionComponent instances.
     */
    companion object {
        /**
         * Factory responsible for obtaining a singleton AttributionComponent instance.
         */
        val FACTORY = ComponentFactory(::AttributionComponent)
    }

    /**
     * SingletonHolder implementation creating or returning a shared AttributionComponent instance.
     *
     * @param creator Lambda that creates a new AttributionComponent instance when needed.
     */
    class ComponentFactory(creator: (Context) -> AttributionSource) :
        SingletonHolder<AttributionSource, Context>(creator)

    /**
     * Built from the same context passed to the constructor, so every read of network goes through
     * this cache.
     */
    override val storage: AdjustAttributionCache = AdjustAttributionCache(context)
}

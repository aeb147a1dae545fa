/*
 * Runs cache commands one at a time on a single background coroutine. enqueue adds a command to a
 * concurrent queue, and startLoop launches the loop only when an atomic flag shows no loop is
 * active. The loop polls commands in order, sends each Cache, Clear or Reset command to its
 * processor, and emits a Unit on signals after each one. When the coroutine ends, CallbackAdapter
 * clears the flag, and the loop restarts if commands are still queued. Construction enqueues a
 * Reset, so it is the first command processed.
 */
package app.cache

import app.cache.restore.RestoreCacheStateProcessor as RestoreCacheProcessor
import app.cache.state.CacheStateRepositoryImpl
import app.cache.loader.CacheCampaignLoader as StoreCacheProcessor
import app.core.SessionComponents
import app.state.EnabledValue
import cache.config.CacheConfig
import campaign.cache.CacheCommand
import lanvitec.cache.clear.ClearCacheProcessContinuation
import lanvitec.cache.clear.ClearCacheProcessor
import lanvitec.config.LanviTecConfig
import lanvitec.config.InterstitialPlacementConfig
import lanvitec.config.MainPlacementConfig
import lanvitec.config.PlacementDefaults
import lanvitec.config.RewardedPlacementConfig
import lanvitec.runner.CoroutineScopes
import bratazo.LanviTecModule
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.logging.Level
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class CacheController(
    val config: SessionComponents,
    val events: CacheStateRepositoryImpl,
    val storage: StoreCacheProcessor,
    val remoteSource: ClearCacheProcessor,
    val cleaner: RestoreCacheProcessor
) {
    /**
     * Starts with every placement disabled with empty lists, and both cache values disabled with
     * value 0; the setter is internal.
     */
    public var lanviTecConfig: LanviTecConfig = run {
        val selectionMode = PlacementDefaults.defaultSelectionMode
        val mainPlacementConfig: MainPlacementConfig = MainPlacementConfig(false, emptyList())
        val rewardedPlacementConfig: RewardedPlacementConfig = RewardedPlacementConfig(false, selectionMode, emptyList())
        val interstitialPlacementConfig: InterstitialPlacementConfig = InterstitialPlacementConfig(false, selectionMode, emptyList())
        LanviTecConfig(mainPlacementConfig, rewardedPlacementConfig, interstitialPlacementConfig, CacheConfig(EnabledValue(false, 0), EnabledValue(false, 0)))
    }
        internal set

    /**
     * With no replay or buffer, the loop's emit waits until every current collector has taken the
     * signal; if no one is collecting, the signal is dropped.
     */
    val _signals: MutableSharedFlow<Unit> = MutableSharedFlow()
    val signals: SharedFlow<Unit> = _signals.asSharedFlow()
    /**
     * True while a loop coroutine is active; only startLoop sets it and only CallbackAdapter
     * clears it.
     */
    val processing: AtomicBoolean = AtomicBoolean(false)
    val taskQueue: ConcurrentLinkedQueue<CacheCommand> = ConcurrentLinkedQueue()
    /**
     * Keeps campaign ids in insertion order and ignores duplicates.
     */
    val protectedCampaigns: LinkedHashSet<String> = LinkedHashSet()

    init {
        enqueue(CacheCommand.Reset)
    }

    /**
     * Queues the command and starts the processing loop unless it is already running.
     * Every processed command is signalled through [signals].
     */
    fun enqueue(task: CacheCommand) {
        // The command is queued before startLoop runs, so either a new loop or the one already
        // draining will pick it up.
        this.taskQueue.add(task)
        startLoop()
    }

    private fun startLoop() {
        // Only the caller that switches the flag from false to true launches a loop; the others
        // return and rely on the active loop to drain the queue.
        if (!this.processing.compareAndSet(false, true)) {
            return
        }
        CoroutineScopes.ioScope.launch {
            val log = LanviTecModule.log
            if (log.isEnabled) {
                log.logger.log(Level.CONFIG, "CacheTask loop started")
            }
            // A command added after the last emptiness check but before the completion handler
            // clears the flag is picked up by the recheck in the completion handler.
            while (taskQueue.isNotEmpty()) {
                // If a processor throws, the coroutine fails and the loop stops; that command has
                // already been removed and gets no signal, while the commands after it are handled
                // by the restart in the completion handler.
                when (val command = taskQueue.poll()) {
                    is CacheCommand.Cache -> storage.process(command)
                    is CacheCommand.Clear -> ClearCacheProcessContinuation(remoteSource, command).invoke()
                    is CacheCommand.Reset -> cleaner.process()
                }
                _signals.emit(Unit)
            }
        }.invokeOnCompletion { cause ->
            CallbackAdapter(this@CacheController).invoke(cause)
            // This runs after CallbackAdapter has cleared the flag, so the recursive startLoop can
            // win compareAndSet.
            if (taskQueue.isNotEmpty()) {
                startLoop()
            }
        }
    }

    /**
     * Adds the id, then logs the whole protected set at FINE.
     */
    public fun protectCampaign(campaignId: String) {
        this.protectedCampaigns.add(campaignId)
        val log = LanviTecModule.log
        if (log.isEnabled) {
            log.logger.log(Level.FINE, "Protect campaigns from deletion: " + this.protectedCampaigns)
        }
    }
}

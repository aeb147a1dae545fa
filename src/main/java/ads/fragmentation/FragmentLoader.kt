/*
 * Builds the list of ad network modules by reflection. Only registry class names that resolve at
 * runtime are kept, and each lookup is logged. Classes that are BaseAdNetworkFragment subclasses
 * get the held Context through their one-argument constructor; other classes must be
 * AdNetworkModule with a no-argument constructor. A failed entry is dropped, so the result keeps
 * registry order but may be shorter or empty.
 */
package ads.fragmentation

import android.content.Context
import com.lorrafen.ads.fragmentation.BaseAdNetworkFragment
import logging.ConsentLog as FragmentationLogger
import java.util.logging.Level

class FragmentLoader(
    private val registry: FragmentRegistry,
    private val context: Context
) : () -> List<AdNetworkModule> {

    override fun invoke(): List<AdNetworkModule> {
        return registry.classNames
            .filter { className ->
                val isClassFound = runCatching {
                    Class.forName(className)
                }.isSuccess
                val log = FragmentationLogger.instance
                if (log.enabled) {
                    log.logger.log(Level.INFO, "[Fragmentation] $className: isFound=$isClassFound")
                }
                isClassFound
            }
            .mapNotNull { className ->
                val fragmentClass = runCatching {
                    Class.forName(className).asSubclass(BaseAdNetworkFragment::class.java)
                }.getOrNull()

                // Fragments take a Context; plain network modules use a no-arg constructor
                if (fragmentClass != null) {
                    // The cast to AdNetworkModule? sits outside runCatching, so a fragment
                    // instance that does not implement it throws instead of being skipped.
                    kotlin.runCatching {
                        val constructor = fragmentClass.getDeclaredConstructor(Context::class.java)
                            .apply {
                                isAccessible = true
                            }
                        constructor.newInstance(context)
                    }.getOrNull() as AdNetworkModule?
                } else {
                    kotlin.runCatching {
                        val constructor =
                            Class.forName(className).asSubclass(AdNetworkModule::class.java)
                                .getDeclaredConstructor().apply {
                                    isAccessible = true
                                }
                        constructor.newInstance()
                    }.getOrNull()
                }
            }
    }
}

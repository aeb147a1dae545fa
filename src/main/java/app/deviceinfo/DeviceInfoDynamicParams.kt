package app.deviceinfo

/**
 * Insertion order of params is kept, so callers see them in the order they were put.
 */
class DeviceInfoDynamicParams {

    /**
     * Ordered map of params.
     */
    val params = LinkedHashMap<String, Any?>()
}

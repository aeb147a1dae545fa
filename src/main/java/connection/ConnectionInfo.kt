package connection

/** Whether the device is online and over which kind of network ([type]). */
data class ConnectionInfo(val isConnected: Boolean, val type: String)

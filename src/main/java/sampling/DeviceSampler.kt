package sampling

import android.content.Context
import app.utils.Clock

/**
 * Samples the device into experiments; the clock stamps when it was sampled.
 */
class DeviceSampler(val context: Context, val clock: Clock)

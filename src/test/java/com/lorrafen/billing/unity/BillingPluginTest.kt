/*
 * Calls the billing plug-in's store functions as the game would, with no Play Store available.
 * Messages sent through WrapperMessageSender are recorded, and a helper waits for the first
 * message of a type. After init with one consumable and one subscription, the game gets an empty
 * transactions-finished message. Load and buy then answer with failure messages. A second test
 * checks that unparseable init JSON throws.
 */
package com.lorrafen.billing.unity

import android.app.Activity
import android.app.Application
import android.os.Looper
import com.lorrafen.wrappers.WrapperMessageSender
import com.unity3d.player.UnityPlayer
import java.util.Collections
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BillingPluginTest {
    private val received = Collections.synchronizedList(mutableListOf<Pair<String, String>>())

    /**
     * Up to 1000 rounds of idling the main looper and sleeping 10 ms, about 10 s. Only the first
     * message of a type is ever returned.
     */
    private fun await(type: String): JSONObject {
        repeat(1000) {
            shadowOf(Looper.getMainLooper()).idle()
            synchronized(received) { received.firstOrNull { it.first == type } }?.let { return JSONObject(it.second) }
            Thread.sleep(10)
        }
        fail("no $type in $received")
        throw AssertionError()
    }

    @Test
    fun storeCallsAnswerWithTheBillingClientsResponse() {
        WrapperMessageSender.Initialize { event, json -> received.add(event to json) }
        // Set before EasyStoreInit, so the store calls have a current activity as they would under
        // Unity.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        BillingPlugin.EasyStoreInit("""{"consumable":["coins"],"subs":["vip"],"appKey":"key","logs":true}""")
        // Nothing to restore: the purchases array is empty.
        assertEquals(0, await("ESUpdateTransactionsFinished").getJSONArray("purchases").length())

        // No Play Store here: the billing client answers BILLING_UNAVAILABLE (3).
        BillingPlugin.EasyStoreLoad("""{"productIds":["coins","vip"]}""")
        assertEquals(3, await("ESProductsRequestFailed").getInt("code"))
        BillingPlugin.EasyStoreBuy("""{"productId":"coins"}""")
        // The failure names the product that was asked for.
        assertEquals("coins", await("ESBuyFailed").getString("productId"))
    }

    @Test
    fun malformedInitParamsAreRejected() {
        // "{consumable" is not valid JSON; the thrown exception carries a fixed message.
        val error = assertThrows(IllegalArgumentException::class.java) { BillingPlugin.EasyStoreInit("{consumable") }
        assertEquals("couldn't parse init params", error.message)
    }
}

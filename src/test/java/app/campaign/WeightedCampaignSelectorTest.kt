/*
 * Checks that the selector drops invalid and repeated campaigns, and that weights decide both
 * which campaigns stay and the selection mode.
 */
package app.campaign

import ads.lanvitec.AdType
import lanvitec.config.ConfigSettings.SelectionMode
import org.junit.Assert.assertEquals
import org.junit.Test
import playable2.InterstitialPlayableCampaignInfo
import playable2.PlayableCampaignInfoImpl

class WeightedCampaignSelectorTest {

    private fun campaign(id: String, weight: Int?) = InterstitialPlayableCampaignInfo(
        PlayableCampaignInfoImpl(id, weight, "com.example.$id", "", "", AdType.INTERSTITIAL, "u", emptyMap(), emptyList(), emptyList(), emptyList())
    )

    @Test
    fun invalidAndRepeatedCampaignsDropAndAWeightKeepsOnlyPositiveWeights() {
        // The predicate marks the campaign named bad as invalid.
        val selector = ProviderCampaignSelector { it.id != "bad" }
        val plain = selector.selectCampaigns(listOf(campaign("a", null), campaign("bad", null), campaign("a", null), campaign("b", null)))
        // The second a is a repeat, so a and b remain in order; with no weights the mode is
        // consecutive.
        assertEquals(listOf("a", "b"), plain.map { it.id })
        assertEquals(SelectionMode.CONSECUTIVE, WeightedCampaignSelector.selectionMode(plain))

        val weighted = selector.selectCampaigns(listOf(campaign("a", null), campaign("b", 0), campaign("c", 3)))
        // Once any weight is set, b with 0 and a with none are dropped, leaving c, and the mode
        // becomes random.
        assertEquals(listOf("c"), weighted.map { it.id })
        assertEquals(SelectionMode.RANDOM, WeightedCampaignSelector.selectionMode(weighted))
    }
}

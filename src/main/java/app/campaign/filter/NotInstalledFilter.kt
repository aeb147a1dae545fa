package app.campaign.filter

import android.content.Context
import android.content.pm.PackageManager
import app.extensions.getPackageInfoCompat
import playable2.CampaignInfo

internal class NotInstalledFilter(
    private val context: Context,
) : CampaignFilter {
    override fun matches(campaign: CampaignInfo): Boolean {
        return try {
            context.getPackageInfoCompat(campaign.appPackageName, 1)
            // package found so we are installed
            false
        } catch (e: PackageManager.NameNotFoundException) {
            // package not found so we are not installed
            true
        }
    }
}

/*
 * Row holder that keeps the vendor binding for NordaViaAdapter to set title and consent state.
 */
package nordavia

import androidx.recyclerview.widget.RecyclerView
import consent.databinding.PurposeLearnMoreVendorBinding

internal class VendorViewHolder(
    val binding: PurposeLearnMoreVendorBinding
) : RecyclerView.ViewHolder(binding.root)

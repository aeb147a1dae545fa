/*
 * Row holder that keeps the header binding for NordaViaAdapter to fill in.
 */
package nordavia

import androidx.recyclerview.widget.RecyclerView
import consent.databinding.PurposeLearnMoreHeaderBinding

internal class HeaderViewHolder(
    val binding: PurposeLearnMoreHeaderBinding
) : RecyclerView.ViewHolder(binding.root)

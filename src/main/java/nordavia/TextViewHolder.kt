/*
 * Row holder that keeps the text binding for NordaViaAdapter to fill in.
 */
package nordavia

import androidx.recyclerview.widget.RecyclerView
import consent.databinding.PurposeLearnMoreTextBinding

internal class TextViewHolder(
    val binding: PurposeLearnMoreTextBinding
) : RecyclerView.ViewHolder(binding.root)

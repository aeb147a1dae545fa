/*
 * Shows header, text and vendor items in a RecyclerView, one holder type per item kind.
 * getItemViewType reports each item's itemType, onCreateViewHolder turns 0, 1 and 3 into the
 * matching holder, and onBindViewHolder casts the item to the class paired with that holder. items
 * must be assigned before the adapter is used.
 */
package nordavia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import consent.adprefs.ListItem
import consent.databinding.PurposeLearnMoreHeaderBinding
import consent.databinding.PurposeLearnMoreTextBinding
import consent.databinding.PurposeLearnMoreVendorBinding

internal class NordaViaAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Reading it unassigned, as getItemCount would, throws UninitializedPropertyAccessException.
     */
    lateinit var items: List<ListItem>

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        return item.itemType
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is HeaderViewHolder -> holder.binding.run {
                // This cast holds while the item classes pass 0, 1 and 3 to ListItem, matching the
                // holders chosen here; a mismatch throws ClassCastException.
                item as NordaViaHeaderItem
                text.setText(item.text)
            }
            is TextViewHolder -> holder.binding.run {
                item as NordaViaTextItem
                text.setText(item.text)
            }
            is VendorViewHolder -> holder.binding.run {
                item as NordaViaVendorItem
                title.setText(item.name)

                // null hides the label; true and false each pick one of two string resources.
                item.hasConsent?.let {
                    consentState.visibility = View.VISIBLE
                    // consent state label resources
                    consentState.setText(
                        if (it) {
                            2131951848
                        } else {
                            2131951847
                        }
                    )
                } ?: run {
                    consentState.visibility = View.GONE
                }
            }
            else -> throw NoWhenBranchMatchedException()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> HeaderViewHolder(
                PurposeLearnMoreHeaderBinding.inflate(inflater, parent, false)
            )
            1 -> TextViewHolder(
                PurposeLearnMoreTextBinding.inflate(inflater, parent, false)
            )
            // Type 2 and every other value has no holder and throws.
            3 -> VendorViewHolder(
                PurposeLearnMoreVendorBinding.inflate(inflater, parent, false)
            )
            else -> throw NoWhenBranchMatchedException()
        }
    }
}

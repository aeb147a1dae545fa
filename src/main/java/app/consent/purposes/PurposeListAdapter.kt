/*
 * Binds each purpose of a group to a row and wires its learn-more link, expand click and switch to
 * the shared view model, whose changes come back through rebinding.
 */
package app.consent.purposes

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import databinding.PurposeItemBinding

/**
 * The nested list of a purpose group: one row per purpose, with its switch and learn-more link.
 */
internal class PurposeListAdapter(
    var purposes: List<PurposeItemData>,
    private val viewModel: PartnersViewModel
) : RecyclerView.Adapter<PurposeListAdapter.ViewHolder>() {

    class ViewHolder(val binding: PurposeItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = purposes.size

    // The purpose row type (AdPrefsAdapter.TYPE_PURPOSE), so the group's divider decoration separates these rows.
    override fun getItemViewType(position: Int): Int = 3

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(PurposeItemBinding.inflate(LayoutInflater.from(parent.context), parent))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val data = purposes[position]
        with(holder.binding) {
            title.text = data.purpose.name.trim()
            description.text = data.purpose.description
            learnMore.setOnClickListener(PurposeDetailsClickListener(viewModel, data))
            // The row's own nested list stays hidden, since a purpose inside a group has none.
            purposes.visibility = View.GONE
            dropdownContent.visibility = if (data.isExpanded) View.VISIBLE else View.GONE
            // The listener is cleared before isChecked is set, so restoring the bound value on a
            // recycled row does not fire the previous row's listener.
            toggle.setOnCheckedChangeListener(null)
            toggle.isChecked = data.checked
            toggle.setOnCheckedChangeListener(VendorCheckListener(viewModel, data))
            // Clicking anywhere on the row toggles its expansion, which the next bind shows
            // through dropdownContent.
            root.setOnClickListener(PurposeClickListener(viewModel, data))
        }
    }
}

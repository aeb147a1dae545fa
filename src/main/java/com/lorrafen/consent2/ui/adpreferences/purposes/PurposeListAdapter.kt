/*
 * Feeds one group's purposes into the nested list of an expanded group row, creating a
 * PurposeViewHolder for each and binding it with the shared view model. Stable ids and
 * updatePurposes let the outer group holder keep one adapter and swap its data on later binds.
 */
package com.lorrafen.consent2.ui.adpreferences.purposes

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.lorrafen.consent2.databinding.EbConsentPurposeItemBinding

import r8.PurposeItem

internal class PurposeListAdapter(
    private var items: MutableList<PurposeItem>,
    private val viewModel: PurposesViewModel
) : RecyclerView.Adapter<PurposeViewHolder>() {

    /**
     * Each id comes from the purpose data's getId, so ids must be unique within a list for
     * RecyclerView to match rows across updates.
     */
    init {
        setHasStableIds(true)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemId(position: Int): Long {
        return items[position].data.getId()
    }

    /**
     * Keeps a reference to the given list rather than a copy and marks positions 0 to size-1 as
     * changed. For example, four purposes rebind rows 0 to 3.
     */
    fun updatePurposes(purposes: MutableList<PurposeItem>) {
        items = purposes
        notifyItemRangeChanged(0, items.size)
    }

    override fun onBindViewHolder(holder: PurposeViewHolder, position: Int) {
        holder.bind(items[position], viewModel)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurposeViewHolder {
        return PurposeViewHolder(
            EbConsentPurposeItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }
}

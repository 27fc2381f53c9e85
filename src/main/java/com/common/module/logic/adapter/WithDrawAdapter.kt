package com.common.module.logic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.common.module.databinding.ItemWithdrawAmountBinding
import com.common.module.logic.bean.CoinItem

/**
 * Clicks report the row position, not the CoinItem, so the listener must read from coinItems.
 */
class WithDrawAdapter(coinItem: List<CoinItem>) :
    RecyclerView.Adapter<WithDrawAdapter.ViewHolder>() {

    // The function to be invoked when an amount is clicked.
    var onAmountClick: ((Int) -> Unit)? = null

    /**
     * Reassigning coinItems does not notify the adapter; the caller has to request a refresh.
     */
    var coinItems = coinItem
    // Create a new ViewHolder with an inflated binding.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWithdrawAmountBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return coinItems.size
    }

    // Replace the contents of a view.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = coinItems[position]
        holder.bind(item)
        // The position is captured at bind time and stays fixed until the row is bound again.
        holder.binding.itemLayout.setOnClickListener { onAmountClicked(position, it) }

    }

    // Notifies the listener when an amount is clicked.
    private fun onAmountClicked(position: Int, view: View) {
        onAmountClick?.invoke(position)
    }

    // A ViewHolder class with data binding and ui binding.
    class ViewHolder(val binding: ItemWithdrawAmountBinding) : RecyclerView.ViewHolder(binding.root){
        fun bind(item: CoinItem) {
            binding.coinItem = item
            // Applies the binding at once so the amount shows before the row is drawn.
            binding.executePendingBindings()
        }
    }

}

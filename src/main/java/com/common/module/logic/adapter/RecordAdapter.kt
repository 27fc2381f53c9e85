package com.common.module.logic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.common.module.databinding.ItemWithdrawRecordBinding
import com.common.module.logic.bean.Record
import com.common.module.logic.bean.TypePassed
import com.common.module.logic.bean.TypeRefuse
import com.common.module.logic.bean.TypeSuccess
import com.sdgl.wdxy.R
import ui.TextViewUtil

class RecordAdapter :
    ListAdapter<Record, RecordAdapter.ViewHolder>(recordDiffCallback) {

    // Create a new ViewHolder with an inflated binding.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemWithdrawRecordBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)

        return ViewHolder(binding)
    }

    // Replace the contents of a view.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = getItem(position)
        holder.binding.record = record
        TextViewUtil.setAccountText(holder.binding.title, record.alipayAccount)

        // Only "red_packet" and "gold" set an icon; any other key clears it.
        when(record.coinKey){
            "red_packet"->{holder.binding.coinIcon.setImageResource(R.mipmap.withdraw_red_packet)}
            "gold"->{holder.binding.coinIcon.setImageResource(R.mipmap.withdraw_coin)}
            else -> holder.binding.coinIcon.setImageDrawable(null)
        }

        // Only refused records show a reason and turn the status red; passed and success share
        // green.
        when(record.status){
            TypeRefuse.type ->{
                holder.binding.status.setTextColor(holder.binding.status.context.getColor(R.color.red))
                holder.binding.refuseReason.visibility = View.VISIBLE
                holder.binding.refuseReason.text = record.refuseReason
            }
            TypePassed.type ,TypeSuccess.type -> {
                holder.binding.status.setTextColor(holder.binding.status.context.getColor(R.color.green))
                holder.binding.refuseReason.visibility = View.GONE
            }
            else -> { holder.binding.status.setTextColor(holder.statusColor); holder.binding.refuseReason.visibility = View.GONE }
        }

        // Runs the pending bindings of record now, after the manual view changes above.
        holder.binding.executePendingBindings()
    }



    // A ViewHolder class with data binding and ui binding.
    class ViewHolder(val binding: ItemWithdrawRecordBinding) : RecyclerView.ViewHolder(binding.root) {
        val statusColor = binding.status.textColors
    }

}

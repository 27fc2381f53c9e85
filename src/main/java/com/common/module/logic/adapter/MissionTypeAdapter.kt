package com.common.module.logic.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.common.module.databinding.ItemMissionTypeBinding
import com.common.module.logic.bean.TaskOption

/**
 * Clicks report the row position, not the TaskOption, so the listener must read from types.
 */
class MissionTypeAdapter(taskTypeList: List<TaskOption>) :
    RecyclerView.Adapter<MissionTypeAdapter.ViewHolder>() {

    // The function to be invoked when a type is clicked.
    var onTypeClick: ((Int) -> Unit)? = null

    /**
     * Reassigning types does not notify the adapter; the caller has to request a refresh.
     */
    var types = taskTypeList

    // Create a new ViewHolder with an inflated binding.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemMissionTypeBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)

        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return types.size
    }

    // Replace the contents of a view.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val type = types[position]
        holder.bind(type)
        // The position is captured at bind time and stays fixed until the row is bound again.
        holder.binding.itemLayout.setOnClickListener { onTypeClicked(position, it) }
    }

    // Notifies the listener when a type is clicked.
    private fun onTypeClicked(position: Int, view: View) {
        onTypeClick?.invoke(position)
    }

    // A ViewHolder class with data binding and ui binding.
    class ViewHolder(val binding: ItemMissionTypeBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TaskOption) {
            binding.taskOption = item
            // Applies the binding at once so the row shows this item before it is drawn.
            binding.executePendingBindings()
        }
    }

}

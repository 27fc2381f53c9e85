/*
 * Tells DiffUtil how to compare Task entries: no two tasks ever match as the same item, and
 * contents compare by context text.
 */
package com.common.module.logic.adapter

import androidx.recyclerview.widget.DiffUtil
import com.common.module.logic.bean.Task

internal val missionDiffCallback = object : DiffUtil.ItemCallback<Task>() {
    override fun areItemsTheSame(oldItem: Task, newItem: Task): Boolean {
        return false
    }

    override fun areContentsTheSame(oldItem: Task, newItem: Task): Boolean {
        return oldItem.context == newItem.context
    }
}

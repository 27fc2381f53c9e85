/*
 * Lets DiffUtil match withdrawal records by id and redraw a matched row only when the two records
 * differ.
 */
package com.common.module.logic.adapter

import androidx.recyclerview.widget.DiffUtil
import com.common.module.logic.bean.Record

internal val recordDiffCallback = object : DiffUtil.ItemCallback<Record>() {
    override fun areItemsTheSame(oldItem: Record, newItem: Record): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Record, newItem: Record): Boolean {
        // Relies on Record's equals, so any changed field counts as a content change.
        return oldItem == newItem
    }
}

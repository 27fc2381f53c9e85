/*
 * Matches Statistic rows by label text, so two rows with equal text count as one item; contents
 * compare the whole Statistic.
 */
package com.common.module.logic.adapter

import androidx.recyclerview.widget.DiffUtil
import com.common.module.logic.bean.Statistic

internal val statisticsDiffCallback = object : DiffUtil.ItemCallback<Statistic>() {
    override fun areItemsTheSame(oldItem: Statistic, newItem: Statistic): Boolean {
        return oldItem.text == newItem.text
    }

    override fun areContentsTheSame(oldItem: Statistic, newItem: Statistic): Boolean {
        return oldItem == newItem
    }
}

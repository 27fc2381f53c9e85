package com.common.module.logic.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util.newThemeFromAttr
import app.util.resolveAttrValue
import com.common.module.logic.bean.Statistic
import com.sdgl.wdxy.R

/**
 * The item layout comes from teamTheme, and grid records whether that layout is anything but the
 * linear vertical one.
 */
class StatisticsAdapter(context: Context) :
    ListAdapter<Statistic, StatisticsAdapter.ViewHolder>(statisticsDiffCallback) {

    // The theme data, which is used to create views.
    internal val theme = context.resolveTheme()

    // The method for resolving and creating the theme data.
    private fun Context.resolveTheme(): ThemeData {
        // Get the item layout from the team theme.
        val themeLayoutAttrValue = resolveAttrValue(
            newThemeFromAttr(
                R.attr.teamTheme
            ),
            R.attr.user_statistic_item_layout
        )

        // grid is false only for item_statistic_linear_vertical; any other themed layout counts as
        // grid.
        return ThemeData(
            grid = themeLayoutAttrValue.resourceId != R.layout.item_statistic_linear_vertical,
            layout = themeLayoutAttrValue.resourceId
        )
    }

    // Create a new ViewHolder from the themed layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Create views.
        val root = LayoutInflater.from(parent.context)
            .inflate(
                theme.layout,
                parent,
                false
            )

        return ViewHolder(root)
    }

    // Replace the contents of a view.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val statistic = getItem(position)

        holder.bind(statistic)
    }


    // A cached data class.
    data class ThemeData(val grid: Boolean, @LayoutRes val layout: Int)

    // A ViewHolder holding the item's root view.
    class ViewHolder(private val root: View) : RecyclerView.ViewHolder(root) {
        fun bind(statistic: Statistic) {
            // Both views must be in the themed layout, because these lookups are not null-checked.
            val text = root.findViewById<TextView>(R.id.user_statistic_text)
            val value = root.findViewById<TextView>(R.id.user_statistic_value)

            text.text = statistic.text
            value.text = statistic.value
        }
    }

}

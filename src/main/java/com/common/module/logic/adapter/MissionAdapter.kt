package com.common.module.logic.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.util.newThemeFromAttr
import app.util.resolveAttrValue
import com.common.module.logic.bean.Task
import com.sdgl.wdxy.R

/**
 * Every row uses the single layout resolved from the mission theme when the adapter is built.
 */
class MissionAdapter(context: Context) :
    ListAdapter<Task, MissionAdapter.ViewHolder>(missionDiffCallback) {

    private val theme = context.resolveTheme()

    // The function to be invoked when a task's receive button is clicked.
    var onTaskClick: ((Task) -> Unit)? = null

    // The method for resolving and creating the theme data.
    private fun Context.resolveTheme(): ThemeData {
        // Reads mission_item_layout from the overlay theme built from missionTheme, so each theme
        // can supply its own item layout.
        val themeLayoutAttrValue = resolveAttrValue(
            newThemeFromAttr(
                R.attr.missionTheme
            ),
            R.attr.mission_item_layout
        )

        return ThemeData(themeLayoutAttrValue.resourceId)
    }

    // Create a new ViewHolder from the themed layout.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val root = LayoutInflater.from(parent.context)
            .inflate(
                theme.layout,
                parent,
                false
            )

        return ViewHolder(root)
    }

    // Replace the contents of a view.
    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val task = getItem(position)

        // Get references to the views of ViewHolder.
        val root = holder.root
        // Lookups are nullable, so a themed layout may leave out any of these views and that field
        // is skipped.
        val title = root.findViewById<TextView?>(R.id.item_mission_title)
        val progress = root.findViewById<ProgressBar?>(R.id.item_mission_progress)
        val process = root.findViewById<TextView?>(R.id.item_mission_process)
        val processParentheses = root.findViewById<TextView?>(R.id.item_mission_progress_tv_parentheses)
        val receive = root.findViewById<View?>(R.id.item_mission_receive)

        // Set the contents.
        title?.text = task.context
        // Progress is limited by the bar's max, which defaults to 100 unless the layout sets one.
        progress?.progress = task.rate
        process?.text = task.process
        // The same process text also appears in parentheses, e.g. "2" shows as "(2)".
        processParentheses?.text = "(${task.process})"

        // Set the on click listeners.
        receive?.setOnClickListener { onReceiveClicked(task, it) }
    }

    // Notifies the listener when receive is clicked.
    private fun onReceiveClicked(task: Task, view: View) {
        // Does nothing until onTaskClick is set.
        onTaskClick?.invoke(task)
    }

    // A cached data class.
    data class ThemeData(@LayoutRes val layout: Int)

    // A ViewHolder holding the item's root view.
    class ViewHolder(val root: View) : RecyclerView.ViewHolder(root)

}

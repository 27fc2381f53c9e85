/*
 * Row binding for item_mission_type that shows one TaskOption. Setting taskOption, directly or
 * through setVariable with BR.taskOption, stores it and calls requestRebind. executeBindings then
 * writes the option's name and checked state into the single TextView.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.common.module.BR
import com.common.module.logic.bean.TaskOption
import com.sdgl.wdxy.R

abstract class ItemMissionTypeBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val itemLayout: TextView = ViewCompat.requireViewById(root, R.id.item_layout)

    var taskOption: TaskOption? = null
        set(value) {
            field = value
            // Schedules a later executeBindings pass rather than touching the views here, so
            // several assignments before that pass cause a single update.
            requestRebind()
        }

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ItemMissionTypeBinding =
            DataBindingUtil.inflate(inflater, R.layout.item_mission_type, parent, attach)
    }
}

class ItemMissionTypeBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ItemMissionTypeBinding(bindingComponent, root) {
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        // Any other id returns false, telling the caller this binding does not own that variable.
        if (variableId != BR.taskOption) return false
        // A non-null value of another type throws ClassCastException here.
        taskOption = value as TaskOption?
        return true
    }

    override fun executeBindings() {
        itemLayout.text = taskOption?.name
        // Only isChecked == true selects the row; a null option or a null or false flag leaves it
        // unselected.
        itemLayout.isSelected = taskOption?.isChecked == true
    }
}

/*
 * Binds the mission-type dialog's RecyclerView, confirm view and tips view, and provides a static
 * inflate from dialog_mission_type; callers supply the list adapter.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sdgl.wdxy.R

abstract class DialogMissionTypeBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val recycler: RecyclerView = ViewCompat.requireViewById(root, R.id.recycler)
    val confirm: View = ViewCompat.requireViewById(root, R.id.confirm)
    val missionTips: View = ViewCompat.requireViewById(root, R.id.mission_tips)

    companion object {
        // @JvmStatic lets Java call DialogMissionTypeBinding.inflate directly; attach true adds
        // the root to parent.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogMissionTypeBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_mission_type, parent, attach)
    }
}

class DialogMissionTypeBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogMissionTypeBinding(bindingComponent, root)

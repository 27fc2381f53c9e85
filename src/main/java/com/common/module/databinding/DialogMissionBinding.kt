/*
 * Binds the mission dialog's RecyclerView and close button, with a static inflate from
 * dialog_mission; the adapter and its items come from the caller.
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

abstract class DialogMissionBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val recycler: RecyclerView = ViewCompat.requireViewById(root, R.id.recycler)
    val closeButton: View = ViewCompat.requireViewById(root, R.id.close_button)

    companion object {
        // The generic inflate result is cast to DialogMissionBinding on return, so a layout mapped
        // elsewhere fails right here.
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): DialogMissionBinding =
            DataBindingUtil.inflate(inflater, R.layout.dialog_mission, parent, attach)
    }
}

class DialogMissionBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    DialogMissionBinding(bindingComponent, root)

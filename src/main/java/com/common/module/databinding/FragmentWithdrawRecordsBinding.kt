/*
 * Binding for the fragment_withdraw_records layout: a back button, a SmartRefreshLayout around a
 * RecyclerView, and an empty view. All four are resolved by id in the constructor, and
 * requireViewById throws if an id is missing. The typed fields let callers attach refresh
 * listeners and an adapter without casts.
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
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sdgl.wdxy.R

abstract class FragmentWithdrawRecordsBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val backButton: View = ViewCompat.requireViewById(root, R.id.back_button)
    /**
     * Typed as SmartRefreshLayout, so the layout must use that class for refresh_layout or the
     * cast fails at construction.
     */
    val refreshLayout: SmartRefreshLayout = ViewCompat.requireViewById(root, R.id.refresh_layout)
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recycler_view)
    /**
     * A plain View, so a screen can switch its visibility against the list without knowing its
     * contents.
     */
    val emptyView: View = ViewCompat.requireViewById(root, R.id.empty_view)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentWithdrawRecordsBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_withdraw_records, parent, attach)
    }
}

class FragmentWithdrawRecordsBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    FragmentWithdrawRecordsBinding(bindingComponent, root)

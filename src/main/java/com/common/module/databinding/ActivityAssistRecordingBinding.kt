/*
 * Holds typed references to the assist-record screen's toolbar, type and date labels, count text,
 * list, refresh layout and empty view, all looked up once when the binding is built. The Impl
 * subclass is the concrete type that receives the data-binding component.
 */
package com.common.module.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.MaterialToolbar
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.sdgl.wdxy.R

/**
 * The trailing 0 tells ViewDataBinding there are no observable local fields to track.
 */
abstract class ActivityAssistRecordingBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * requireViewById throws IllegalArgumentException when the layout lacks the id, so a renamed
     * view fails at construction rather than later.
     */
    val assistCount: TextView = ViewCompat.requireViewById(root, R.id.assist_count)
    val emptyView: View = ViewCompat.requireViewById(root, R.id.empty_view)
    val recyclerView: RecyclerView = ViewCompat.requireViewById(root, R.id.recycler_view)
    val refreshLayout: SmartRefreshLayout = ViewCompat.requireViewById(root, R.id.refresh_layout)
    val assistToolbar: MaterialToolbar = ViewCompat.requireViewById(root, R.id.assist_toolbar)
    val assistType: TextView = ViewCompat.requireViewById(root, R.id.assist_type)
    val assistDate: TextView = ViewCompat.requireViewById(root, R.id.assist_date)
}

class ActivityAssistRecordingBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityAssistRecordingBinding(bindingComponent, root)

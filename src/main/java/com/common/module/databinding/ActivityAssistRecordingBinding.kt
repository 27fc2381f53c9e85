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

abstract class ActivityAssistRecordingBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val o: TextView = ViewCompat.requireViewById(root, R.id.o)
    val p: View = ViewCompat.requireViewById(root, R.id.p)
    val q: RecyclerView = ViewCompat.requireViewById(root, R.id.q)
    val r: SmartRefreshLayout = ViewCompat.requireViewById(root, R.id.r)
    val s: MaterialToolbar = ViewCompat.requireViewById(root, R.id.s)
    val t: TextView = ViewCompat.requireViewById(root, R.id.t)
    val u: TextView = ViewCompat.requireViewById(root, R.id.u)
}

class ActivityAssistRecordingBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityAssistRecordingBinding(bindingComponent, root)

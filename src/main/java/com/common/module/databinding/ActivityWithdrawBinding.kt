package com.common.module.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.sdgl.wdxy.R

abstract class ActivityWithdrawBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val n: View = ViewCompat.requireViewById(root, R.id.n)
    val p: ImageView = ViewCompat.requireViewById(root, R.id.p)
    val q: View = ViewCompat.requireViewById(root, R.id.q)
    val r: TextView = ViewCompat.requireViewById(root, R.id.r)
    val u: View = ViewCompat.requireViewById(root, R.id.u)
    val v: RecyclerView = ViewCompat.requireViewById(root, R.id.v)
    val x: TabLayout = ViewCompat.requireViewById(root, R.id.x)
}

class ActivityWithdrawBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityWithdrawBinding(bindingComponent, root)

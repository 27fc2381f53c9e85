package com.common.module.databinding

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class ActivityRegisterBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val n: TextView = ViewCompat.requireViewById(root, R.id.n)
    val o: ImageView = ViewCompat.requireViewById(root, R.id.o)
    val p: EditText = ViewCompat.requireViewById(root, R.id.p)
    val q: ImageView = ViewCompat.requireViewById(root, R.id.q)
    val r: View = ViewCompat.requireViewById(root, R.id.r)
    val s: View = ViewCompat.requireViewById(root, R.id.s)
    val t: EditText = ViewCompat.requireViewById(root, R.id.t)
    val u: EditText = ViewCompat.requireViewById(root, R.id.u)
    val v: View = ViewCompat.requireViewById(root, R.id.v)
    val w: ImageView = ViewCompat.requireViewById(root, R.id.w)
    val x: TextView = ViewCompat.requireViewById(root, R.id.x)
    val y: EditText = ViewCompat.requireViewById(root, R.id.y)
    val z: EditText = ViewCompat.requireViewById(root, R.id.z)
}

class ActivityRegisterBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityRegisterBinding(bindingComponent, root)

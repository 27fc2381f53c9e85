/*
 * Binds the withdraw screen: back and withdraw buttons, balance text, a records entry, the coin
 * icon, a RecyclerView of amounts and a TabLayout of withdraw types. Each view is resolved when
 * the binding is constructed.
 */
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
    val backButton: View = ViewCompat.requireViewById(root, R.id.back_button)
    val coinIcon: ImageView = ViewCompat.requireViewById(root, R.id.coin_icon)
    val withdrawButton: View = ViewCompat.requireViewById(root, R.id.withdraw_button)
    val balanceText: TextView = ViewCompat.requireViewById(root, R.id.balance_text)
    val withdrawRecords: View = ViewCompat.requireViewById(root, R.id.withdraw_records)
    val amountList: RecyclerView = ViewCompat.requireViewById(root, R.id.amount_list)
    /**
     * withdrawTypeTabs is a Material TabLayout, so callers add tabs and selection listeners on it
     * directly.
     */
    val withdrawTypeTabs: TabLayout = ViewCompat.requireViewById(root, R.id.withdraw_type_tabs)
}

class ActivityWithdrawBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityWithdrawBinding(bindingComponent, root)

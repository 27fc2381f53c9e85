/*
 * Binds the team screen: a FrameLayout for a banner, an invite button and a RecyclerView for
 * statistics, each fetched at construction and throwing if absent.
 */
package com.common.module.databinding

import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.sdgl.wdxy.R

abstract class ActivityTeamBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val bannerContainer: FrameLayout = ViewCompat.requireViewById(root, R.id.banner_container)
    val inviteButton: View = ViewCompat.requireViewById(root, R.id.invite_button)
    val statisticsList: RecyclerView = ViewCompat.requireViewById(root, R.id.statistics_list)
}

class ActivityTeamBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityTeamBinding(bindingComponent, root)

/*
 * Binding for the fragment_setting layout. Fourteen views, from the toolbar and profile texts
 * through the setting rows to a version label, are looked up once in the constructor and exposed
 * as typed fields. Fields typed View offer only the base View API, while the TextView fields can
 * have their text set directly. Each declared type must match the view in the layout, since the
 * returned view is cast to the field type when the binding is built.
 */
package com.common.module.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.appbar.MaterialToolbar
import com.sdgl.wdxy.R

abstract class FragmentSettingBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    /**
     * Must be a MaterialToolbar in the layout; a plain Toolbar under this id fails the cast at
     * construction.
     */
    val toolbar: MaterialToolbar = ViewCompat.requireViewById(root, R.id.toolbar)
    val avatar: ImageView = ViewCompat.requireViewById(root, R.id.avatar)
    val inviteCode: TextView = ViewCompat.requireViewById(root, R.id.invite_code)
    val phoneText: TextView = ViewCompat.requireViewById(root, R.id.phone_text)
    val goldText: TextView = ViewCompat.requireViewById(root, R.id.gold_text)
    /**
     * The red packet row is split into a background, a label and a text, so each can be changed on
     * its own; only settingRedPacket carries text.
     */
    val settingRedPacketBg: View = ViewCompat.requireViewById(root, R.id.setting_red_packet_bg)
    val settingRedPacketLabel: View = ViewCompat.requireViewById(root, R.id.setting_red_packet_label)
    val settingRedPacket: TextView = ViewCompat.requireViewById(root, R.id.setting_red_packet)
    val settingWithdrawLayout: View = ViewCompat.requireViewById(root, R.id.setting_withdraw_layout)
    val settingPrivacy: View = ViewCompat.requireViewById(root, R.id.setting_privacy)
    val settingMoreApp: View = ViewCompat.requireViewById(root, R.id.setting_more_app)
    /**
     * Kept as its own field, separate from settingMoreApp, so the divider can be handled
     * independently of the row above it.
     */
    val dividerUnderMoreApp: View = ViewCompat.requireViewById(root, R.id.divider_under_more_app)
    val settingDeleteUser: View = ViewCompat.requireViewById(root, R.id.setting_delete_user)
    /**
     * The last TextView field; like the others it is resolved once and never looked up again.
     */
    val versionText: TextView = ViewCompat.requireViewById(root, R.id.version_text)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): FragmentSettingBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_setting, parent, attach)
    }
}

class FragmentSettingBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    FragmentSettingBinding(bindingComponent, root)

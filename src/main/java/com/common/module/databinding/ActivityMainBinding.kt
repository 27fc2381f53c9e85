/*
 * Binds the main screen: text views for gold, red-packet, energy and video counts, a question with
 * three answer options, and entry views for red packets, the lucky wheel, daily sign-in, missions,
 * withdraw, team, assist, transfer and settings. References are resolved once at construction, and
 * the class declares no bound variables.
 */
package com.common.module.databinding

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import com.sdgl.wdxy.R

abstract class ActivityMainBinding(component: Any?, root: View) : ViewDataBinding(component, root, 0) {
    val goldText: TextView = ViewCompat.requireViewById(root, R.id.gold_text)
    val redPacketText: TextView = ViewCompat.requireViewById(root, R.id.red_packet_text)
    val energyText: TextView = ViewCompat.requireViewById(root, R.id.energy_text)
    val videoText: TextView = ViewCompat.requireViewById(root, R.id.video_text)
    val questionText: TextView = ViewCompat.requireViewById(root, R.id.question_text)
    /**
     * The answers are three separate TextViews rather than a list, so changing the number of
     * options needs edits in both the layout and this class.
     */
    val optionA: TextView = ViewCompat.requireViewById(root, R.id.option_a)
    val optionB: TextView = ViewCompat.requireViewById(root, R.id.option_b)
    val optionC: TextView = ViewCompat.requireViewById(root, R.id.option_c)
    /**
     * The feature entries from here down are typed View and serve only as click targets; callers
     * cast if they need more.
     */
    val onlineRedPacket: View = ViewCompat.requireViewById(root, R.id.online_red_packet)
    val bigRedPacket: View = ViewCompat.requireViewById(root, R.id.big_red_packet)
    val luckyWheel: View = ViewCompat.requireViewById(root, R.id.lucky_wheel)
    val dailySign: View = ViewCompat.requireViewById(root, R.id.daily_sign)
    val mission: View = ViewCompat.requireViewById(root, R.id.mission)
    val withdraw: View = ViewCompat.requireViewById(root, R.id.withdraw)
    val team: View = ViewCompat.requireViewById(root, R.id.team)
    val assist: View = ViewCompat.requireViewById(root, R.id.assist)
    val transfer: View = ViewCompat.requireViewById(root, R.id.transfer)
    val setting: View = ViewCompat.requireViewById(root, R.id.setting)
}

class ActivityMainBindingImpl(bindingComponent: DataBindingComponent?, root: View) :
    ActivityMainBinding(bindingComponent, root)

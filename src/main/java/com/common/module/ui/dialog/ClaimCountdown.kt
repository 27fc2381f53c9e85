/*
 * One countdown base drives three dialogs. ClaimCountdown writes the whole seconds left into a
 * TextView on each tick. When it finishes, it hides that text and runs an unlock lambda, which
 * each subclass uses to set a flag on its own dialog.
 */
package com.common.module.ui.dialog

import android.os.CountDownTimer
import android.view.View
import android.widget.TextView
import com.common.module.databinding.DialogGetRedPacketBinding
import com.common.module.databinding.DialogMoneyBagBinding

/** Shows the seconds left, then hides the text and unlocks the dialog's claim. */
abstract class ClaimCountdown(millis: Long, private val text: TextView, private val unlock: () -> Unit) :
    CountDownTimer(millis, 1000) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division drops the fraction, so 2500 ms left shows 2.
        text.text = "${millisUntilFinished / 1000}"
    }

    override fun onFinish() {
        text.visibility = View.GONE
        // unlock runs only after the text is hidden, so the flag is set once the countdown display
        // is gone.
        unlock()
    }
}

class MoneyBagCountdown(millis: Long, binding: DialogMoneyBagBinding, dialog: MoneyBagDialog) :
    ClaimCountdown(millis, binding.countdownText, { dialog.received = true })

class RewardCountdownTimer(millis: Long, binding: DialogGetRedPacketBinding, dialog: RewardRedPacketDialog) :
    ClaimCountdown(millis, binding.countdownText, { dialog.expired = true })

class RedPacketCountdownTimer(millis: Long, binding: DialogGetRedPacketBinding, dialog: GetRedPacketDialog) :
    ClaimCountdown(millis, binding.countdownText, { dialog.countdownFinished = true })

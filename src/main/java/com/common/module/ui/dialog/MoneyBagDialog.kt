/*
 * Shows a reward dialog whose receive button unlocks after a countdown given in seconds.
 * startCountdown either sets received at once or starts a MoneyBagCountdown that holds the binding
 * and this dialog. The receive click checks received, then forwards to clickListener and
 * dismisses. Cancel and close only dismiss and never notify clickListener.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.DialogMoneyBagBinding
import com.common.module.ui.base.FullScreenDialogFragment
import com.sdgl.wdxy.R
import app.util.throttleClick

open class MoneyBagDialog: FullScreenDialogFragment() {

    var clickListener: View.OnClickListener? = null
    /**
     * Gates the receive button. Set on the zero-time path or when MoneyBagCountdown finishes.
     */
    internal var received = false
    private var countDownTimer: CountDownTimer? = null

    companion object {
        fun newInstance(countdownTime: Int): MoneyBagDialog = MoneyBagDialog().apply {
            val bundle = Bundle().apply {
                putInt("countdown_time", countdownTime)
            }
            arguments = bundle
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DialogMoneyBagBinding.inflate(inflater, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        // Missing arguments or a missing key give 0, which makes the reward receivable
        // immediately.
        val countdownTime = arguments?.getInt("countdown_time") ?: 0
        initView(binding)
        startCountdown(binding, countdownTime)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer so it does not keep running against this dialog after destruction.
        countDownTimer?.cancel()
    }

    private fun initView(binding: DialogMoneyBagBinding) {
        binding.moneyBagReceive.throttleClick {
            if (!received) {
                showToast(getString(R.string.receive_reward_tips))
            } else {
                // view is the fragment's root view, not the tapped button.
                clickListener?.onClick(view)
                dismissAllowingStateLoss()
            }
        }
        binding.moneyBagCancel.setOnClickListener(::onCancelClick)
        binding.moneyBagClose.setOnClickListener(::onDismissClick)
    }

    private fun onCancelClick(view: View) {
        dismissAllowingStateLoss()
    }

    private fun onDismissClick(view: View) {
        dismissAllowingStateLoss()
    }  

    private fun startCountdown(binding: DialogMoneyBagBinding, countdownTime: Int) {
        // Seconds become milliseconds, so 5 becomes 5000. Zero or a negative value skips the
        // countdown.
        val time = countdownTime.toLong() * 1000
        if (time <= 0) {
            received = true
            return;
        }

        // Kept in the field so onDestroy can cancel it.
        countDownTimer = MoneyBagCountdown(time, binding, this).apply { start() }
    }
}

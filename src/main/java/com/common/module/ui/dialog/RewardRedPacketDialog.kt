/*
 * Shows a full-screen reward dialog whose receive button only pays out once a countdown, given in
 * seconds through the "countdown_time" argument, has finished. newInstance stores the seconds,
 * onCreateView reads them back, wires the three buttons and starts a RewardCountdownTimer built
 * from the binding and this dialog. Receiving is gated on expired: before it is true a toast is
 * shown, and after it the listener is called and the dialog closes. The timer is cancelled in
 * onDestroy.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.DialogGetRedPacketBinding
import com.common.module.ui.base.FullScreenDialogFragment
import com.sdgl.wdxy.R
import app.util.throttleClick

class RewardRedPacketDialog : FullScreenDialogFragment() {

    private var countDownTimer: CountDownTimer? = null

    var listener: View.OnClickListener? = null

    /** 倒计时是否结束，结束后才可领取 */
    internal var expired = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogGetRedPacketBinding.inflate(inflater, container, false)
        val arguments = arguments
        // A missing argument gives 0, which makes the reward receivable at once.
        val countdownTime = arguments?.getInt("countdown_time") ?: 0

        binding.lifecycleOwner = viewLifecycleOwner
        initView(binding)
        startCountdown(binding, countdownTime)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the timer from ticking against a binding whose fragment is gone.
        countDownTimer?.cancel()
    }

    private fun initView(binding: DialogGetRedPacketBinding) {
        val root = binding.root
        val tipsView = root.findViewById<View>(R.id.get_red_packet_tips)
        tipsView?.visibility = View.GONE

        binding.getRedPacketReceive.throttleClick {
            if (expired.not()) {
                showToast(getString(R.string.receive_reward_tips))
            } else {
                /** 领取奖励后回调点击事件 */
                listener?.onClick(this.view)
                dismissAllowingStateLoss()
            }
        }

        binding.okButton.setOnClickListener {
            dismissAllowingStateLoss()
        }

        binding.closeButton.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    private fun startCountdown(binding: DialogGetRedPacketBinding, countdownTime: Int) {
        // Seconds become milliseconds, so newInstance(5) counts down 5000 ms; 0 or a negative
        // value skips the timer entirely.
        val duration = countdownTime * 1000L
        if (duration <= 0) {
            expired = true
            return
        }

        countDownTimer = RewardCountdownTimer(duration, binding, this)
        countDownTimer?.start()
    }

    companion object {
        /**
         * Use this factory so the countdown survives fragment recreation through arguments.
         */
        fun newInstance(countdownTime: Int): RewardRedPacketDialog {
            val dialog = RewardRedPacketDialog()
            val args = Bundle()
            args.putInt("countdown_time", countdownTime)
            dialog.arguments = args
            return dialog
        }
    }
}

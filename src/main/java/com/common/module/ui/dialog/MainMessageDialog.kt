/*
 * Shows a full-screen notice that the user cannot cancel. Its cover image comes from a
 * serializable Notice that newInstance puts in the arguments. onCreateView reads that Notice,
 * binds the cover and both buttons, and then starts a 15-second countdown. The countdown updates a
 * text each second and, when it ends, hides the counter and shows the close button. onDestroyView
 * cancels the timer, so no ticks run after the view is gone.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import callback.NoticeActionListener
import com.bumptech.glide.Glide
import com.common.module.databinding.DialogNoticeBinding
import com.common.module.logic.bean.NoticeMessageResponseBean
import com.common.module.ui.base.FullScreenDialogFragment

/**
 * Bildirim açılır penceresi; geri sayım bitince kapatma düğmesi gösterilir.
 */
open class MainMessageDialog : FullScreenDialogFragment() {

    /**
     * Kept so onDestroyView can cancel it. It stays null if startCountdown returns early.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * This is not stored in the arguments, so a recreated instance has no listener until
     * setListener is called again. Without one, the action button does nothing.
     */
    private var listener: NoticeActionListener? = null

    // geri sayım süresi (milisaniye)
    private val countDown: Long = 15 * 1000
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogNoticeBinding.inflate(
            inflater, container, false
        )
        // Dışarı tıklanınca diyalog kapanmasın
        isCancelable = false

        // The key must match the one used in newInstance. If the argument is missing, messageCon
        // is null.
        val messageCon = arguments?.getSerializable("message_con") as NoticeMessageResponseBean.Notice?

        binding.lifecycleOwner = this.viewLifecycleOwner

        bindNotice(binding, messageCon)

        // 开始geri sayım
        startCountdown(binding, countDown)


        return binding.root
    }

    fun bindNotice(binding: DialogNoticeBinding, messageCon: NoticeMessageResponseBean.Notice?) {
        Glide.with(this).load(messageCon?.popCover).into(binding.ivCover)

        binding.btnAction.setOnClickListener {
            listener?.onAction()
        }

        binding.btnClose.setOnClickListener {
            // Allowing state loss lets close work even after the host has saved its state.
            dismissAllowingStateLoss()
        }
    }

    fun startCountdown(binding: DialogNoticeBinding, millisInFuture: Long) {
        // A zero or negative duration starts no timer, so the counter and close button keep their
        // layout visibility.
        if (millisInFuture <= 0) {
            return
        }

        countDownTimer = object : CountDownTimer(millisInFuture, 1000) { // her 1000 ms'de bir onTick çağrılır
            override fun onTick(millisUntilFinished: Long) {
                // geri sayım
                val secondsLeft = millisUntilFinished / 1000
                binding.tvCountdown.text = "$secondsLeft"
            }

            override fun onFinish() {
                binding.tvCountdown.visibility = View.GONE
                binding.btnClose.visibility = View.VISIBLE
            }
        }.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        countDownTimer?.cancel()
    }

    fun setListener(listener: NoticeActionListener) {
        this.listener = listener
    }

    companion object {
        fun newInstance(messageCon: NoticeMessageResponseBean.Notice): MainMessageDialog {
            val fragment = MainMessageDialog()
            val args = Bundle().apply {
                // This key is the one onCreateView reads back.
                putSerializable("message_con", messageCon)
            }
            fragment.arguments = args
            return fragment
        }
    }
}

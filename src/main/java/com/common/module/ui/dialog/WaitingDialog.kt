/*
 * Shows a full-screen waiting dialog that back presses and outside taps cannot close; only its
 * close button dismisses it. onDestroyView adds nothing beyond the base behaviour.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.DialogWaitingBinding
import com.common.module.ui.base.FullScreenDialogFragment

/**
 * 等待提示窗口
 */
class WaitingDialog : FullScreenDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogWaitingBinding.inflate(inflater, container, false)

        // Turning off cancelation means the close button is the only way out.
        isCancelable = false
        binding.lifecycleOwner = viewLifecycleOwner

        initView(binding)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initView(binding: DialogWaitingBinding) {
        binding.closeButton.setOnClickListener {
            dismiss()
        }
    }

}

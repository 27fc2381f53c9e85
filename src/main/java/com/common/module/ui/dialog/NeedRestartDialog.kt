/*
 * Shows a non-cancelable dialog whose exit button ends the app's process.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.DialogNeedRestartBinding
import com.common.module.ui.base.FullScreenDialogFragment
import kotlin.system.exitProcess

class NeedRestartDialog: FullScreenDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DialogNeedRestartBinding.inflate(inflater, container, false)
        // Back press and outside taps are ignored, which leaves the exit button as the dialog's
        // way out.
        isCancelable = false
        binding.lifecycleOwner = viewLifecycleOwner
        initView(binding)
        return binding.root
    }

    private fun initView(binding: DialogNeedRestartBinding) {
        binding.exitButton.setOnClickListener(::exitApp)
    }

    // Terminates the process so the app starts fresh on next launch
    private fun exitApp(view: View?) {
        // Status 0 reports a normal exit.
        exitProcess(0)
    }
}

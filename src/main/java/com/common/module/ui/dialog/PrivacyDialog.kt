/*
 * Shows a non-cancelable privacy consent prompt and reports the user's choice to an optional
 * PrivacyCallback. SpanBuilder adds a clickable agreement link to the prompt text; the link calls
 * onPolicyLink without closing the dialog. Refuse and agree call their callbacks and then dismiss.
 * With no listener set, the buttons only dismiss.
 */
package com.common.module.ui.dialog

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.DialogPrivacyBinding
import com.common.module.ui.base.FullScreenDialogFragment
import span.SpanBuilder
import callback.PrivacyCallback

open class PrivacyDialog: FullScreenDialogFragment() {

    var listener: PrivacyCallback? = null

    private fun onPolicyLinkClick(view: View) {
        // The link always reports the value 1.
        listener?.onPolicyLink(1)
    }

    private fun onRefuseClick(view: View) {
        listener?.onRefuse()
        dismissAllowingStateLoss()
    }

    private fun onAgreeClick(view: View) {
        listener?.onAgree()
        dismissAllowingStateLoss()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val binding = DialogPrivacyBinding.inflate(inflater, container, false)
        // The user must press refuse or agree; back press and outside taps do not close it.
        isCancelable = false
        binding.lifecycleOwner = viewLifecycleOwner
        initView(binding)
        return binding.root
    }

    private fun initView(binding: DialogPrivacyBinding) {
        SpanBuilder.of(binding.privacyText)
            .append("为了更好的保障您的个人权益，请先阅读并同意以下内容")
            .append("《隐私协议》")
            .clickable(Color.parseColor("#1E99FE"), false) {
                onPolicyLinkClick(it)
            }
            .build()
        binding.refuseButton.setOnClickListener(::onRefuseClick)
        binding.agreeButton.setOnClickListener(::onAgreeClick)
    }
}

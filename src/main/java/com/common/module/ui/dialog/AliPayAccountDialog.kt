/*
 * Collects a name and an account in a full-screen dialog and hands them to the caller.
 * onCreateView inflates the layout, and initView wires the confirm button to confirm. confirm
 * reads both fields, stops on the first empty one with a toast, and otherwise passes a
 * WithdrawUserInfo to onConfirm and closes the dialog.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.DialogAlipayAccountBinding
import com.common.module.logic.bean.WithdrawUserInfo
import com.common.module.ui.base.FullScreenDialogFragment
import com.sdgl.wdxy.R
import message.MessageResolver

class AliPayAccountDialog : FullScreenDialogFragment() {
    /**
     * The caller sets this before the user confirms; if it stays null, a valid confirm just closes
     * the dialog and the input is dropped.
     */
    var onConfirm: ((WithdrawUserInfo) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogAlipayAccountBinding.inflate(inflater, container, false)
        isCancelable = true
        binding.lifecycleOwner = viewLifecycleOwner

        initView(binding)

        return binding.root
    }

    private fun initView(binding: DialogAlipayAccountBinding) {
        binding.confirmButton.setOnClickListener {
            confirm(binding, it)
        }
    }

    private fun confirm(binding: DialogAlipayAccountBinding, view: View) {
        // Only an empty string is rejected, so a name of spaces passes; with both fields empty,
        // only the name toast is shown.
        val name = binding.nameInput.editableText.toString()
        if (name.isEmpty()) {
            handleToastEvent(MessageResolver.build(getString(R.string.toast_alipay_name_empty)))
            return
        }
        val account = binding.accountInput.editableText.toString()
        if (account.isEmpty()) {
            handleToastEvent(MessageResolver.build(getString(R.string.toast_alipay_account_empty)))
            return
        }

        // The callback runs before dismiss, so the caller gets the data while the dialog is still
        // attached.
        onConfirm?.invoke(WithdrawUserInfo(name, account))
        dismiss()
    }
}

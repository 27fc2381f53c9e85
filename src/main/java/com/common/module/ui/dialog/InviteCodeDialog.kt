/*
 * Shows a full-screen invite-code prompt and sends the entered code, with the auth code from its
 * arguments, to the view model's wechatLogin. newInstance stores the params under "invite_code",
 * and params reads them back lazily. The loading flag shows or hides a waiting dialog, and a
 * successful login state closes the dialog.
 */
package com.common.module.ui.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import app.util.throttleClick
import com.common.module.databinding.DialogInviteCodeBinding
import com.common.module.logic.bean.InviteCodeParams
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.InviteCodeViewModel
import com.sdgl.wdxy.R

class InviteCodeDialog : FullScreenDialogFragment() {

    companion object {

        /**
         * Build the dialog through this factory so the "invite_code" argument that params requires
         * is present.
         */
        fun newInstance(inviteCodeParams: InviteCodeParams): InviteCodeDialog {
            val dialog = InviteCodeDialog()
            val bundle = Bundle().apply {
                putParcelable("invite_code", inviteCodeParams)
            }
            dialog.arguments = bundle
            return dialog
        }
    }

    private val viewModel by viewModels<InviteCodeViewModel>()
    /**
     * Read on first use, on confirm click; the !! throws if the argument is missing.
     */
    private val params by lazy {
        requireArguments().getParcelable<InviteCodeParams>("invite_code")!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogInviteCodeBinding.inflate(inflater, container, false)
        // Back presses and outside taps cannot close the dialog, so only a successful login
        // dismisses it.
        isCancelable = false
        binding.lifecycleOwner = viewLifecycleOwner
        bindConfirmClick(binding)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        subscribeData()
    }

    private fun bindConfirmClick(binding: DialogInviteCodeBinding) {
        binding.inviteCodeConfirm.throttleClick {
            val inviteCode = binding.inviteCodeInput.editableText.toString()
            // Whitespace-only input such as "  " counts as blank and shows the error toast without
            // attempting login.
            if (inviteCode.isBlank()) {
                showToastRes(R.string.invite_code_error)
            } else {
                viewModel.wechatLogin(params.authCode, inviteCode)
            }
        }
    }

    private fun subscribeData() {
        launchCoroutineInView {
            // Registered before collect because collect suspends until the flow completes, so code
            // after it may never run.
            viewModel.loading.observe(viewLifecycleOwner, this@InviteCodeDialog::handleAuthState)
            viewModel.loginState.collect {
                when (it) {
                    is InviteCodeViewModel.LoginState.LoginStateSuccess -> {
                        dismiss()
                    }
                    else -> {}
                }
            }
        }
    }

    private fun handleAuthState(authState: Boolean) {
        if (authState) {
            showWaitingDialog()
        } else {
            hideWaitingDialog()
        }
    }
}

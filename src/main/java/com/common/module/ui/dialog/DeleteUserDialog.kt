/*
 * Asks the user to confirm account deletion in a full-screen dialog. Tapping the checkbox image
 * flips the agreed flag and recolors the confirm button. A confirm tap calls the view model's
 * deleteUser only when agreed is true. The deleteResult observer then closes the dialog, and on
 * true it also calls navigateToLogin; on false it shows a failure toast first.
 */
package com.common.module.ui.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.common.module.databinding.DialogDeleteUserBinding
import com.common.module.ui.base.FullScreenDialogFragment
import com.common.module.ui.vm.DeleteUserViewModel
import com.sdgl.wdxy.R
import app.util.throttleClick

open class DeleteUserDialog : FullScreenDialogFragment() {
    /**
     * The view model is scoped to this fragment, so deleteResult follows this dialog instance.
     */
    private val viewModel: DeleteUserViewModel by viewModels()
    /**
     * Starts as false and is changed only by onAgreeClick, so every new instance needs a fresh
     * checkbox tap.
     */
    private var agreed: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogDeleteUserBinding.inflate(inflater, container, false)

        binding.lifecycleOwner = viewLifecycleOwner

        bindActions(binding)
        observeDeleteResult()

        return binding.root
    }

    private fun observeDeleteResult() {
        // The observer is tied to viewLifecycleOwner and is removed when the dialog's view is
        // destroyed.
        viewModel.deleteResult.observe(viewLifecycleOwner) {
            if (it) {
                // On success the dialog closes before navigateToLogin runs.
                dismiss()
                navigateToLogin()
            } else {
                showToast("注销失败，请稍后再试")
                dismiss()
            }
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun bindActions(binding: DialogDeleteUserBinding) {
        binding.closeButton.setOnClickListener {
            onClose(it)
        }
        binding.checkbox.setOnClickListener {
            onAgreeClick(binding, it)
        }
        binding.settingDeleteUserConfirm.throttleClick {
            // The button stays tappable while agreed is false; this check is the only thing that
            // blocks the delete request.
            if (!agreed) {
                showToast("请同意上述协议")
                return@throttleClick
            }

            viewModel.deleteUser()
        }
    }

    private fun onClose(view: View) {
        dismiss()
    }

    private fun onAgreeClick(binding: DialogDeleteUserBinding, view: View) {
        // Each tap flips the state: agreed shows agree_bg with a blue button (37, 120, 255), and
        // not agreed shows disagree_bg with a grey button (170, 170, 170).
        if (agreed) {
            // 改为不同意
            agreed = false
            binding.checkbox.setImageDrawable(
                requireActivity().getDrawable(R.drawable.disagree_bg)
            )
            binding.settingDeleteUserConfirm.setBackgroundColor(Color.rgb(170, 170, 170))
        } else {
            agreed = true
            binding.checkbox.setImageDrawable(
                requireActivity().getDrawable(R.drawable.agree_bg)
            )
            binding.settingDeleteUserConfirm.setBackgroundColor(Color.rgb(37, 120, 255))
        }
    }
}

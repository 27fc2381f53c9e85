/*
 * Shows a non-cancelable update prompt built from a NewReleaseResponseBean passed in arguments
 * under "updateInfo". The bean supplies the text, whether closing is allowed and the download link
 * that the confirm button opens through an ACTION_VIEW intent. Closing notifies the
 * OnCloseListener before dismissing.
 */
package com.common.module.ui.dialog

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.common.module.databinding.DialogUpdateBinding
import com.common.module.logic.bean.NewReleaseResponseBean
import com.common.module.ui.base.FullScreenDialogFragment
import listener.OnCloseListener

/**
 * 更新提示窗口
 */
class UpdateAppDialog : FullScreenDialogFragment() {

    var listener: OnCloseListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogUpdateBinding.inflate(inflater, container, false)

        isCancelable = false
        binding.lifecycleOwner = viewLifecycleOwner

        initView(binding)

        return binding.root
    }

    private fun initView(binding: DialogUpdateBinding) {
        // Without a bean there is no text and no confirm action, but the close button still works.
        val bean = arguments?.getSerializable("updateInfo") as NewReleaseResponseBean?
        if (bean != null) {
            binding.contentText.text = bean.updateText
            // Only isForce == 0 shows the close button, so any other value plus isCancelable =
            // false leaves the user no way to dismiss.
            if (bean.isForce == 0) {
                binding.closeButton.visibility = View.VISIBLE
            } else {
                binding.closeButton.visibility = View.GONE
            }

            binding.confirmButton.setOnClickListener {
                // startActivity throws if no app can handle the link, so the failure is caught and
                // the dialog simply stays open.
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse(bean.download)
                    startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        binding.closeButton.setOnClickListener {
            listener?.onClose()
            dismissAllowingStateLoss()
        }
    }
}
